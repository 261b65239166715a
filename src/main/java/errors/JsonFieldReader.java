/*
 * Turns one JSON field into a ParseResult for each kind of field: plain value, object, list,
 * object list, custom list and collection. Each parser first reads the field through
 * JsonValueReader. When that gives nothing, it looks for a non-empty string under "$"+key and
 * wraps it as a Reference2 expression; failing that, it falls back to the caller's default through
 * FallbackResolver. The try/catch parsers get either a value or a JsonParseException, log the
 * exception, and rethrow it when resolveFallback yields null. The null-checking parsers never
 * rethrow and end in EmptyResult. The *Default and single-argument variants only supply an
 * identity function or a default validator and then delegate.
 */
package errors;

import ad.FallbackResolver;
import ad.ParseResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.parse.JsonContext;
import json.parse.ParsingErrorHandler;
import json.parse.JsonParseException;

import id.ParsedCollection;
import id.ParsedCustomList;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public class JsonFieldReader {

    /**
     * Passed to every "$"+key lookup so that an empty string is never taken as an expression.
     */
    private static final ValueValidator<String> nonEmptyChecker = JsonFieldReader::isNonEmpty;

    /**
     * The item function also receives the JsonContext. Precedence is value, then expression, then
     * default, then empty. For key "items": a value readList accepts gives Success; otherwise
     * "$items":"a.b" gives Reference2 with "a.b"; otherwise defaultValue, if given, is resolved;
     * otherwise the result is EmptyResult. canRef is copied into whichever result is returned.
     */
    @NonNull
    public static <R, T> ParseResult<List<T>> parseListWithFunction2(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<List<T>> defaultValue,
            @NonNull Function2<JsonContext, R, T> functionForEachItem,
            @NonNull ListValidator<T> listValueValidator,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext jsonContext) {

        // 读值
        List<T> parsedResult = JsonValueReader.readList(
                parent, key, functionForEachItem,
                listValueValidator, errorLogger, jsonContext);
        // A non-null list wins outright, even when a "$"+key expression also exists.
        if (parsedResult != null) {
            return new ParseResult.Success<>(canRef, parsedResult);
        }

        // 尝试读取表达式引用
        String exp = getExpression(parent, key, errorLogger, jsonContext);
        if (exp != null) {
            return new ParseResult.Reference2<>(canRef, exp);
        }

        // 尝试fallback
        if (defaultValue != null) {
            // The caller's default is handed to FallbackResolver together with this call's canRef,
            // not returned unchanged.
            return FallbackResolver.resolve(defaultValue, canRef);
        }
        return ParseResult.EmptyResult.of(canRef);
    }

    /**
     * Expressions sit in a sibling field whose name is the key with "$" in front, e.g. "width" is
     * read from "$width". The result is null when that field gives nothing or the string is empty.
     */
    @Nullable
    public static String getExpression(@NonNull JSONObject parent, @NonNull String key,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {
        return JsonValueReader.readString(parent, "$" + key, nonEmptyChecker,
                errorLogger, rootContext);
    }

    /**
     * Uses the same expression-then-default order as the parsers. When there is neither, it
     * returns EmptyResult if canRef is true and null if it is false; the try/catch callers treat
     * that null as the signal to rethrow. Example: canRef false, no "$key", no default gives null,
     * and the original exception propagates.
     */
    @Nullable
    public static <T> ParseResult<T> resolveFallback(boolean canRef,
            @Nullable String expression, @Nullable ParseResult<T> defaultValue) {
        // 尝试读取表达式引用
        if (expression != null) {
            return new ParseResult.Reference2<>(canRef, expression);
        }

        // 尝试fallback
        if (defaultValue != null) {
            return FallbackResolver.resolve(defaultValue, canRef);
        }

        return canRef ? ParseResult.EmptyResult.of(canRef) : null;
    }

    private static boolean isNonEmpty(@NonNull String s) {
        return !s.isEmpty();
    }

    /**
     * Same precedence as parseListWithFunction2, but it reads a ParsedCollection through the
     * custom parser. The list validator is applied together with JsonValueReader's default item
     * validator.
     */
    @NonNull
    public static <R, T> ParseResult<ParsedCollection<T>> parseCustomWithFunction1(
            @NonNull JSONObject parent, @NonNull String key, boolean canRef,
            @Nullable ParseResult<ParsedCollection<T>> defaultValue,
            @NonNull Function1<R, T> functionForEachItem,
            @NonNull ListValidator<T> listValueValidator,
            @NonNull ParsingErrorHandler errorLogger,  @NonNull JsonContext jsonContext, @NonNull CustomParser<T> customParser) {

        // 读值

        ParsedCollection<T> parsedResult = JsonValueReader.readCollection(parent, key, functionForEachItem,
                listValueValidator, JsonValueReader.defaultValidator(), errorLogger, jsonContext, customParser
        );

        if (parsedResult != null) {
            return new ParseResult.Success<>(canRef, parsedResult);
        }

        // 尝试读取表达式引用
        String exp = getExpression(parent, key, errorLogger, jsonContext);
        if (exp != null) {
            return new ParseResult.Reference2<>(canRef, exp);
        }

        // 尝试fallback
        if (defaultValue != null) {
            return FallbackResolver.resolve(defaultValue, canRef);
        }

        return ParseResult.EmptyResult.of(canRef);
    }


    /**
     * Delegates to parseOrFallback with JsonValueReader.identityFunction() and the default
     * validator, so this method itself transforms nothing.
     */
    @NonNull
    public static <T> ParseResult<T> parseDefault(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<T> expressionType,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {

        return parseOrFallback(parent, key, canRef, expressionType,
                JsonValueReader.identityFunction(), JsonValueReader.defaultValidator(), errorLogger, rootContext);
    }

    /**
     * Same as parseDefault but converts the raw value with the caller's function before
     * validation.
     */
    @NonNull
    public static <R, T> ParseResult<T> parseWithFunction1(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean canRef, @Nullable ParseResult<T> onFailedRet,
            @NonNull Function1<R, T> functionForAttributeValue,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {

        return parseOrFallback(jsonObject, key, canRef, onFailedRet, functionForAttributeValue,
                JsonValueReader.defaultValidator(), errorLogger, rootContext);
    }

    /**
     * A successful read always returns Success, even when a "$"+key expression is also present.
     */
    @NonNull
    public static <R, T> ParseResult<T> parseOrFallback(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean canRef, @Nullable ParseResult<T> onFailedRet,
            @NonNull Function1<R, T> functionForAttributeValue,
            @NonNull ValueValidator<T> attributeValueValidator,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {

        try {
            T ret = JsonValueReader.readValue(jsonObject, key, functionForAttributeValue,
                    attributeValueValidator, errorLogger, rootContext);
            return new ParseResult.Success<>(canRef, ret);
        } catch (JsonParseException t) {
            // Logged before recovery is tried, so failures that end up resolved to an expression
            // or default are still recorded.
            ErrorLogger.log(t);
            String expression = getExpression(jsonObject, key, errorLogger, rootContext);
            ParseResult<T> ret = resolveFallback(canRef, expression, onFailedRet);
            // Happens only when canRef is false and there is neither an expression nor a default;
            // the original exception is rethrown, not a new one.
            if (ret == null) {
                throw t;
            }
            return ret;
        }
    }

    /**
     * Delegates to parseObjectOrFallback with the default validator.
     */
    @NonNull
    public static <T> ParseResult<T> parseObjectDefault(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean canRef, @Nullable ParseResult<T> onFailedRet,
            @NonNull Function2<JsonContext, JSONObject, T> functionForAttributeValue,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {

        return parseObjectOrFallback(jsonObject, key, canRef, onFailedRet,
                functionForAttributeValue, JsonValueReader.defaultValidator(), errorLogger, rootContext);
    }

    /**
     * Object counterpart of parseOrFallback: readObject builds T from the nested JSONObject using
     * the JsonContext, and failure recovery follows the same log, expression, default or rethrow
     * order.
     */
    @NonNull
    public static <T> ParseResult<T> parseObjectOrFallback(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean canRef, @Nullable ParseResult<T> onFailedRet,
            @NonNull Function2<JsonContext, JSONObject, T> functionForAttributeValue,
            @NonNull ValueValidator<T> attributeValueValidator,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {

        try {
            T ret = JsonValueReader.readObject(jsonObject, key, functionForAttributeValue,
                    attributeValueValidator, errorLogger, rootContext);
            return new ParseResult.Success<>(canRef, ret);
        } catch (JsonParseException t) {
            ErrorLogger.log(t);
            String expression = getExpression(jsonObject, key, errorLogger, rootContext);
            ParseResult<T> ret = resolveFallback(canRef, expression, onFailedRet);
            if (ret == null) {
                throw t;
            }
            return ret;
        }
    }

    /**
     * Identity-function, default-validator shortcut to parseCustomOrFallback.
     */
    @NonNull
    public static <T> ParseResult<ParsedCustomList<T>> parseCustomDefault(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<ParsedCustomList<T>> onFailedRet,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext ctx,
            @NonNull CustomParser<T> customParser) {
        return parseCustomOrFallback(parent, key, canRef, onFailedRet, JsonValueReader.identityFunction(),
                JsonValueReader.defaultValidator(), errorHandler, ctx, customParser);
    }

    /**
     * Shortcut to parseCustomOrFallback with the caller's function and the default validator.
     */
    @NonNull
    public static <R, T> ParseResult<ParsedCustomList<T>> parseCustomWithFunction(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<ParsedCustomList<T>> onFailedRet,
            @NonNull Function1<R, T> functionForAttributeValue,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext ctx,
            @NonNull CustomParser<T> customParser) {
        return parseCustomOrFallback(parent, key, canRef, onFailedRet, functionForAttributeValue,
                JsonValueReader.defaultValidator(), errorHandler, ctx, customParser);
    }

    /**
     * Custom-list counterpart of parseOrFallback: the custom parser and the item function produce
     * a ParsedCustomList, and a JsonParseException is handled through resolveFallback or rethrown.
     */
    @NonNull
    public static <R, T> ParseResult<ParsedCustomList<T>> parseCustomOrFallback(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<ParsedCustomList<T>> onFailedRet,
            @NonNull Function1<R, T> functionForAttributeValue,
            @NonNull ValueValidator<T> attributeValueValidator,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext ctx,
            @NonNull CustomParser<T> customParser) {

        try {
            ParsedCustomList<T> ret = JsonValueReader.readCustomList(parent,
                    key, functionForAttributeValue, attributeValueValidator, errorHandler,
                    ctx, customParser);

            return new ParseResult.Success<>(canRef, ret);
        } catch (JsonParseException t) {
            ErrorLogger.log(t);
            String expression = getExpression(parent, key, errorHandler, ctx);
            ParseResult<ParsedCustomList<T>> ret = resolveFallback(canRef, expression, onFailedRet);
            if (ret == null) {
                throw t;
            }
            return ret;
        }
    }

    /**
     * Shortcut to parseCustomOrFallback with the identity function and the caller's item
     * validator.
     */
    @NonNull
    public static <T> ParseResult<ParsedCustomList<T>> parseCustomWithValidator(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<ParsedCustomList<T>> onFailedRet,
            @NonNull ValueValidator<T> attributeValueValidator,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext ctx,
            @NonNull CustomParser<T> customParser) {
        return parseCustomOrFallback(parent, key, canRef, onFailedRet,
                JsonValueReader.identityFunction(), attributeValueValidator, errorHandler, ctx, customParser);
    }


    /**
     * Shortcut to parseObjectListOrFallback that uses the default validator for each item.
     */
    @NonNull
    public static <T> ParseResult<List<T>> parseObjectListDefault(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<List<T>> onFailedRet,
            @NonNull Function2<JsonContext, JSONObject, T> functionForEachItem,
            @NonNull ListValidator<T> listValueValidator,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext rootCtx) {
        return parseObjectListOrFallback(parent, key, canRef, onFailedRet, functionForEachItem,
                listValueValidator, JsonValueReader.defaultValidator(), errorHandler, rootCtx);
    }

    /**
     * Two validators apply: listValueValidator checks the whole list and itemValidator checks each
     * item built from a JSONObject. Failure handling matches parseOrFallback.
     */
    @NonNull
    public static <T> ParseResult<List<T>> parseObjectListOrFallback(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<List<T>> onFailedRet,
            @NonNull Function2<JsonContext, JSONObject, T> functionForEachItem,
            @NonNull ListValidator<T> listValueValidator,
            @NonNull ValueValidator<T> itemValidator,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext rootCtx) {

        try {
            List<T> ret = JsonValueReader.readObjectList(
                    parent, key, functionForEachItem,
                    listValueValidator, itemValidator, errorHandler, rootCtx);
            return new ParseResult.Success<>(canRef, ret);
        } catch (JsonParseException t) {
            ErrorLogger.log(t);
            String expression = getExpression(parent, key, errorHandler, rootCtx);
            ParseResult<List<T>> ret = resolveFallback(canRef, expression, onFailedRet);
            if (ret == null) {
                throw t;
            }
            return ret;
        }
    }

    /**
     * Identity-function, default-validator shortcut to parseValueOrFallback.
     */
    @NonNull
    public static <T> ParseResult<T> parseValueDefault(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<T> onFailedRet,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext rootCtx) {

        return parseValueOrFallback(parent, key, canRef, onFailedRet,
                JsonValueReader.identityFunction(), JsonValueReader.defaultValidator(),
                errorHandler, rootCtx);
    }

    /**
     * Shortcut to parseValueOrFallback with the caller's function and the default validator.
     */
    @NonNull
    public static <R, T> ParseResult<T> parseFunctionDefault(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<T> onFailedRet,
            @NonNull Function1<R, T> functionForAttributeValue,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext rootCtx) {

        return parseValueOrFallback(parent, key, canRef, onFailedRet, functionForAttributeValue,
                JsonValueReader.defaultValidator(), errorHandler, rootCtx);
    }

    /**
     * Unlike parseOrFallback, a null from readFunction is not treated as an exception here. The
     * method goes on to expression, then default, and otherwise returns EmptyResult even when
     * canRef is false, so it never throws from this level.
     */
    @NonNull
    public static <R, T> ParseResult<T> parseValueOrFallback(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<T> onFailedRet,
            @NonNull Function1<R, T> functionForAttributeValue,
            @NonNull ValueValidator<T> valueValidator,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext rootCtx) {

        // 读值
        T parsedResult = JsonValueReader.readFunction(parent, key,
                functionForAttributeValue, valueValidator, errorHandler, rootCtx);

        // Only a non-null value counts as present here.
        if (parsedResult != null) {
            return new ParseResult.Success<>(canRef, parsedResult);
        }

        // 尝试读取表达式引用
        String expression = getExpression(parent, key, errorHandler, rootCtx);
        if (expression != null) {
            return new ParseResult.Reference2<>(canRef, expression);
        }

        // 尝试fallback
        if (onFailedRet != null) {
            return FallbackResolver.resolve(onFailedRet, canRef);
        }
        // Reached when the value, the expression and the default are all missing, regardless of
        // canRef.
        return ParseResult.EmptyResult.of(canRef);
    }

    /**
     * Shortcut to parseObjectValueOrFallback with the default validator.
     */
    @NonNull
    public static <T> ParseResult<T> parseObjectValueDefault(
            @NonNull JSONObject parent, @NonNull String key, boolean canRef,
            @Nullable ParseResult<T> onFailedRet, @NonNull Function2<JsonContext, JSONObject, T> functionForAttributeValue,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext rootCtx) {

        return parseObjectValueOrFallback(parent, key, canRef, onFailedRet,
                functionForAttributeValue, JsonValueReader.defaultValidator(), errorHandler, rootCtx);
    }

    /**
     * Object form of parseValueOrFallback: readObjectValue returns null rather than throwing, so
     * the method ends in EmptyResult instead of rethrowing.
     */
    @NonNull
    public static <T> ParseResult<T> parseObjectValueOrFallback(
            @NonNull JSONObject parent, @NonNull String key, boolean canRef,
            @Nullable ParseResult<T> onFailedRet, @NonNull Function2<JsonContext, JSONObject, T> functionForAttributeValue,
            @NonNull ValueValidator<T> valueValidator,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext rootCtx) {

        // 读值
        T parsedResult = JsonValueReader.readObjectValue(parent, key,
                functionForAttributeValue, valueValidator, errorHandler, rootCtx);

        if (parsedResult != null) {
            return new ParseResult.Success<>(canRef, parsedResult);
        }

        // 尝试读取表达式引用
        String expression = getExpression(parent, key, errorHandler, rootCtx);
        if (expression != null) {
            return new ParseResult.Reference2<>(canRef, expression);
        }

        // 尝试fallback
        if (onFailedRet != null) {
            return FallbackResolver.resolve(onFailedRet, canRef);
        }
        return ParseResult.EmptyResult.of(canRef);
    }


    /**
     * Uses JsonValueReader.stringValidator() for each string item. isRequired plays the same role
     * as canRef elsewhere and is passed into every result.
     */
    @NonNull
    public static ParseResult<ParsedCustomList<String>> parseStringListDefault(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean isRequired, @Nullable ParseResult<ParsedCustomList<String>> onFailedRet,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext,
            @NonNull CustomParser<String> customParser) {

        return parseCustomResolved(jsonObject, key, isRequired, onFailedRet,
                JsonValueReader.identityFunction(), JsonValueReader.stringValidator(),
                errorLogger, rootContext, customParser);
    }

    /**
     * Shortcut to parseCustomResolved with the caller's function and the default validator.
     */
    @NonNull
    public static <R, T> ParseResult<ParsedCustomList<T>> parseCustomFunctionDefault(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean isRequired, @Nullable ParseResult<ParsedCustomList<T>> onFailedRet,
            @NonNull Function1<R, T> functionForAttributeValue,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext,
            @NonNull CustomParser<T> customParser) {

        return parseCustomResolved(jsonObject, key, isRequired, onFailedRet,
                functionForAttributeValue, JsonValueReader.defaultValidator(),
                errorLogger, rootContext, customParser);
    }

    /**
     * Null-checking counterpart of parseCustomOrFallback: readOptionalCustomList returns null
     * instead of throwing, so the order runs value, then "$"+key, then default, then EmptyResult.
     */
    @NonNull
    public static <R, T> ParseResult<ParsedCustomList<T>> parseCustomResolved(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean isRequired, @Nullable ParseResult<ParsedCustomList<T>> onFailedRet,
            @NonNull Function1<R, T> functionForAttributeValue,
            @NonNull ValueValidator<T> attributeValueValidator,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext,
            @NonNull CustomParser<T> customParser) {

        // 读值
        ParsedCustomList<T> parsed = JsonValueReader.readOptionalCustomList(jsonObject, key,
                functionForAttributeValue, attributeValueValidator,
                errorLogger, rootContext, null, customParser);
        // A non-null list, even an empty one, returns Success and the expression is never looked
        // up.
        if (parsed != null) {
            return new ParseResult.Success<>(isRequired, parsed);
        }

        // 尝试读取表达式引用
        String exp = getExpression(jsonObject, key, errorLogger, rootContext);
        if (exp != null) {
            return new ParseResult.Reference2<>(isRequired, exp);
        }

        // 尝试fallback
        if (onFailedRet != null) {
            return FallbackResolver.resolve(onFailedRet, isRequired);
        }

        // Falls through to EmptyResult whatever the value of isRequired.
        return ParseResult.EmptyResult.of(isRequired);
    }

    /**
     * Shortcut to parseCustomResolved with the identity function and the caller's validator.
     */
    @NonNull
    public static <T> ParseResult<ParsedCustomList<T>> parseCustomDefaultValidator(
            @NonNull JSONObject parent, @NonNull String key,
            boolean canRef, @Nullable ParseResult<ParsedCustomList<T>> onFailedRet,
            @NonNull ValueValidator<T> attributeValueValidator,
            @NonNull ParsingErrorHandler errorHandler, @NonNull JsonContext ctx,
            @NonNull CustomParser<T> customParser) {

        return parseCustomResolved(parent, key, canRef, onFailedRet,
                JsonValueReader.identityFunction(), attributeValueValidator, errorHandler, ctx, customParser);
    }

    /**
     * Shortcut to parseListWithValidator that uses the default validator for each item.
     */
    @NonNull
    public static <R, T> ParseResult<List<T>> parseListWithFunctionDefault(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean isRequired, @Nullable ParseResult<List<T>> onFailedRet,
            @NonNull Function1<R, T> functionForEachItem,
            @NonNull ListValidator<T> listValueValidator,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {

        return parseListWithValidator(jsonObject, key, isRequired, onFailedRet, functionForEachItem,
                listValueValidator, JsonValueReader.defaultValidator(), errorLogger, rootContext);
    }

    /**
     * The item function takes only the raw value, without the JsonContext. itemValueValidator
     * checks each item and listValueValidator checks the whole list; a null result moves on to the
     * expression and default lookups.
     */
    @NonNull
    public static <R, T> ParseResult<List<T>> parseListWithValidator(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean isRequired, @Nullable ParseResult<List<T>> onFailedRet,
            @NonNull Function1<R, T> functionForEachItem,
            @NonNull ListValidator<T> listValueValidator,
            @NonNull ValueValidator<T> itemValueValidator,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {

        List<T> parsedResult = JsonValueReader.readListWithValidator(jsonObject, key,
                functionForEachItem, listValueValidator, itemValueValidator,
                errorLogger, rootContext);

        // Only a non-null list from readListWithValidator returns Success; a null moves on to the
        // lookups.
        if (parsedResult != null) {
            return new ParseResult.Success<>(isRequired, parsedResult);
        }

        // 尝试读取表达式引用
        String exp = getExpression(jsonObject, key, errorLogger, rootContext);
        if (exp != null) {
            return new ParseResult.Reference2<>(isRequired, exp);
        }

        // 尝试fallback
        if (onFailedRet != null) {
            return FallbackResolver.resolve(onFailedRet, isRequired);
        }

        return ParseResult.EmptyResult.of(isRequired);
    }

    /**
     * Shortcut to parseListWithFunction2 using JsonValueReader.defaultListValidator() as the list
     * validator.
     */
    @NonNull
    public static <R, T> ParseResult<List<T>> parseListDefault(
            @NonNull JSONObject jsonObject, @NonNull String key,
            boolean isRequired, @Nullable ParseResult<List<T>> onFailedRet,
            @NonNull Function2<JsonContext, R, T> functionForEachItem,
            @NonNull ParsingErrorHandler errorLogger, @NonNull JsonContext rootContext) {

        return parseListWithFunction2(jsonObject, key, isRequired, onFailedRet,
                functionForEachItem, JsonValueReader.defaultListValidator(),
                errorLogger, rootContext);
    }
}
