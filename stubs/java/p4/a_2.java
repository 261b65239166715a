// Stand-in for the GRT (lifetime value) library's obfuscated settings class and its builder
// (outside code; names kept as LearningsGrtBridge calls them).
package p4;

import android.content.Context;

public class a_2 {
    final Context context;
    final String productionId;
    final long installTime;

    private a_2(b_2 builder) {
        context = builder.context.getApplicationContext();
        productionId = builder.productionId;
        installTime = builder.installTime;
    }

    public static class b_2 {
        private final Context context;
        private String productionId;
        private long installTime;

        public b_2(Context context) {
            this.context = context;
        }

        /** The production id. */
        public b_2 i(String productionId) {
            this.productionId = productionId;
            return this;
        }

        /** The install time in ms. */
        public b_2 h(long installTime) {
            this.installTime = installTime;
            return this;
        }

        /** Debug: the stand-in has no test server to switch to. */
        public b_2 g(boolean debug) {
            return this;
        }

        /** Show log: the stand-in writes no log. */
        public b_2 j(boolean showLog) {
            return this;
        }

        public a_2 f() {
            return new a_2(this);
        }
    }
}
