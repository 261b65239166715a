/*
 * Turns a failure from the config and price loaders into a string code and a message, and defines
 * the exception AdConfigLoader throws on a 304 reply.
 */
package app.ads.config;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;

public class AdErrorInfo {
    private String code;
    private String message;

    public static AdErrorInfo fromThrowable(Throwable error) {
        AdErrorInfo info = new AdErrorInfo();
        // Checked first; the codes are 3 for not modified, 0 for IOException, 1 for JSONException
        // or IllegalArgumentException and 2 for anything else.
        if (error instanceof NotModifiedException) {
            info.setCode("3");
        } else if (error instanceof IOException) {
            info.setCode("0");
        } else if (error instanceof JSONException || error instanceof IllegalArgumentException) {
            info.setCode("1");
        } else {
            info.setCode("2");
        }
        // The message may be null for exceptions built without one.
        info.setMessage(error.getMessage());
        return info;
    }

    public static class NotModifiedException extends Exception {
        public NotModifiedException(String message) {
            super(message);
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isNotModified() {
        return TextUtils.equals(code, "3");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
