/*
 * Holds the auth module's settings: a Context, login and logout base URLs, a Facebook permission
 * list and a log switch. Values are set on the nested Builder and copied once into the final
 * fields when build() runs.
 */
package com.drarania.auth.init;

import android.content.Context;

import java.util.List;

public class AuthInitConfig {
    private final boolean isShowLog;
    private final Context context;
    private final String loginBaseUrl;
    private final String logoutBaseUrl;
    private final List<String> facebookPermission;

    public Context getContext() {
        return context;
    }

    public List<String> getFacebookPermission() {
        return facebookPermission;
    }

    public String getLoginBaseUrl() {
        return loginBaseUrl;
    }

    public String getLogoutBaseUrl() {
        return logoutBaseUrl;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    /**
     * Private, so instances come only from Builder.build(); later setter calls on the same builder
     * do not change a config that is already built.
     */
    private AuthInitConfig(Builder builder) {
        isShowLog = builder.isShowLog;
        context = builder.context;
        loginBaseUrl = builder.loginBaseUrl;
        logoutBaseUrl = builder.logoutBaseUrl;
        facebookPermission = builder.facebookPermission;
    }

    public static class Builder {
        private boolean isShowLog;
        private Context context;
        private String loginBaseUrl;
        private String logoutBaseUrl;
        private List<String> facebookPermission;

        /**
         * Only the context is checked, and a missing one throws IllegalArgumentException; unset
         * URLs and permissions stay null and isShowLog stays false.
         */
        public AuthInitConfig build() {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            return new AuthInitConfig(this);
        }


        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The list reference is kept as passed, so later changes to that list show through the
         * built config.
         */
        public Builder setFacebookPermission(List<String> facebookPermission) {
            this.facebookPermission = facebookPermission;
            return this;
        }

        public Builder setLoginBaseUrl(String loginBaseUrl) {
            this.loginBaseUrl = loginBaseUrl;
            return this;
        }

        public Builder setLogoutBaseUrl(String logoutBaseUrl) {
            this.logoutBaseUrl = logoutBaseUrl;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            isShowLog = showLog;
            return this;
        }
    }
}
