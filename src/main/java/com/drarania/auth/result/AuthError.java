/*
 * Pairs a fixed code and message with optional extra details that can be set later. toString gives
 * a one-line summary.
 */
package com.drarania.auth.result;

import java.util.Map;

/**
 * An error code (Constants lists the ranges) with its message; extraInfo carries details such as
 * the email and providers of an account that already exists. The bridge sends it to Unity as JSON.
 */
public class AuthError {
    private final int errorCode;
    private final String errorMsg;
    /**
     * Null until setExtraInfo is called; toString then prints extraInfo=null.
     */
    private Map<String, Object> extraInfo;

    public AuthError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Replaces any earlier map, and passing null clears it. The map is kept by reference.
     */
    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "AuthError{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "', extraInfo=" + extraInfo + "}";
    }
}
