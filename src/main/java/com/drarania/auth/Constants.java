/*
 * Integer result codes for auth calls, grouped by range: 0 is success, 1000s are HTTP, 2000s are
 * provider, 3000s are user or account state, and 4000s are server.
 */
package com.drarania.auth;

public class Constants {
    /**
     * Zero is the only success value, so callers can treat any non-zero code as a failure.
     */
    public final static int ERROR_CODE_SUCCESS = 0;

    // Http
    public final static int ERROR_CODE_NETWORK_ERROR = 1001;
    public final static int ERROR_CODE_PARAM_INVALID = 1002;

    // Provider
    public final static int ERROR_CODE_PROVIDER_ERROR = 2000;
    /**
     * Codes within a group step by one from the group base, e.g. 2000 is the generic provider
     * error and 2001 to 2003 are specific cases.
     */
    public final static int ERROR_CODE_TOKEN_INVALID = 2001;
    public final static int ERROR_CODE_USER_CANCELED = 2002;
    public final static int ERROR_CODE_CURRENTLY_IN_PROGRESS = 2003;

    /**
     * User and account codes start at 3001, leaving 3000 for the generic Firebase error declared
     * at the end.
     */
    public final static int ERROR_CODE_USER_NOT_LOGIN = 3001;
    public final static int ERROR_CODE_USER_TOKEN_EXPIRED = 3002;
    public final static int ERROR_CODE_INVALID_USER = 3003;
    public final static int ERROR_CODE_PROVIDER_ALREADY_LINKED = 3004;
    public final static int ERROR_CODE_CREDENTIAL_ALREADY_IN_USE = 3005;
    public final static int ERROR_CODE_UNLINK_ALREADY_LOGIN_PROVIDER = 3006;
    public final static int ERROR_CODE_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL = 3007;

    // Server
    public final static int ERROR_CODE_SERVER_ERROR = 4000;
    public final static int ERROR_CODE_SERVER_EMPTY_DATA = 4001;
    public final static int ERROR_CODE_SERVER_DATA_PARSE_FAIL = 4002;

    /**
     * This sits in the 3000 range with the user codes, not in a group of its own.
     */
    public final static int ERROR_CODE_FIREBASE_ERROR = 3000;
}
