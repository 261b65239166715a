/*
 * Holds the settings that AndroidAuthBridge.init parses from JSON with Gson: custom login and
 * logout base URLs, Facebook permissions and the log flag.
 */
package com.drarania.unity.auth;

public class AuthSetting {
    private String customLoginURL;
    private String customLogoutURL;
    private String[] facebookPermissions;

    /**
     * Primitive, so a key missing from the JSON leaves it false and getLogEnabled never returns
     * null.
     */
    private boolean isLogEnabled;

    public String getCustomLoginURL() {
        return customLoginURL;
    }

    public String getCustomLogoutURL() {
        return customLogoutURL;
    }

    public String[] getFacebookPermissions() {
        return facebookPermissions;
    }

    /**
     * Boxes the primitive field; init unboxes it again for the builder and for LogUtil.
     */
    public Boolean getLogEnabled() {
        return isLogEnabled;
    }

    public void setCustomLoginURL(String customLoginURL) {
        // The value is ignored.
    }

    public void setCustomLogoutURL(String customLogoutURL) {
        this.customLogoutURL = customLogoutURL;
    }

    public void setFacebookPermissions(String[] facebookPermissions) {
        this.facebookPermissions = facebookPermissions;
    }

    public void setLogEnabled(Boolean logEnabled) {
        isLogEnabled = logEnabled;
    }
}
