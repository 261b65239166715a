// Stand-in for an obfuscated library hook (e4.a_2) that AdWebView calls when a web view's renderer
// is gone; which library it comes from is unknown, so it only takes the call.
package e4;

import android.webkit.WebViewClient;

public final class a_2 {
    private a_2() {
    }

    public static void a(WebViewClient client) {
    }
}
