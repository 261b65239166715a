/*
 * Pins down the InputRule behaviour. RegexRule must match the whole input, so "20a24" fails, and
 * it rejects empty input unless its flag is true. PredicateRule passes empty input when its flag
 * is true, and otherwise returns its no-argument predicate's result, whatever the text.
 */
package validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kotlin.text.Regex;

import org.junit.Test;

/** The input rules as written. */
public class ValidationRulesTest {

    @Test
    public void regexRuleMatchesTheWholeInput() {
        InputRule digits = new RegexRule(new Regex("[0-9]+"), false);
        assertTrue(digits.matches("2024"));
        assertFalse(digits.matches("20a24"));
        assertFalse(digits.matches(""));
    }

    @Test
    public void emptyInputPassesOnlyWhenAllowed() {
        assertTrue(new RegexRule(new Regex("[0-9]+"), true).matches(""));
        assertTrue(new PredicateRule(true, () -> false).matches(""));
        assertFalse(new PredicateRule(false, () -> false).matches(""));
    }

    @Test
    public void predicateRuleIgnoresTheInput() {
        InputRule always = new PredicateRule(false, () -> true);
        assertTrue(always.matches("anything"));
        assertFalse(new PredicateRule(true, () -> false).matches("x"));
    }
}
