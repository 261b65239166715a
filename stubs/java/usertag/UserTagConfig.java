// Stand-in for the user-tag library's settings (outside code): what LearningsUserTagBridge.init
// hands to UserTagManager.init.
package usertag;

import android.content.Context;

public class UserTagConfig {
    final Context context;
    final String productionId;
    final String learningsId;
    final long installTime;
    final boolean showLog;

    private UserTagConfig(Builder builder) {
        context = builder.context.getApplicationContext();
        productionId = builder.productionId;
        learningsId = builder.learningsId;
        installTime = builder.installTime;
        showLog = builder.showLog;
    }

    public static class Builder {
        private final Context context;
        private String productionId;
        private String learningsId;
        private long installTime;
        private boolean showLog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public Builder setLearningsId(String learningsId) {
            this.learningsId = learningsId;
            return this;
        }

        /** The app's install time in ms; 0 leaves it to the package's first install time. */
        public Builder setInstallTime(long installTime) {
            this.installTime = installTime;
            return this;
        }

        /** The stand-in has no test server to switch to. */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public UserTagConfig build() {
            return new UserTagConfig(this);
        }
    }
}
