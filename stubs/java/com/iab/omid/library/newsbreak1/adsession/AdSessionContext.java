// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    final Partner partner;
    final List<VerificationScriptResource> resources;
    final WebView webView;

    private AdSessionContext(Partner partner, List<VerificationScriptResource> resources, WebView webView) {
        this.partner = partner;
        this.resources = resources;
        this.webView = webView;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl,
            String customReferenceData) {
        if (partner == null || omidJsScriptContent == null || verificationScriptResources == null) {
            throw new IllegalArgumentException("Partner, OM SDK script and resources are required");
        }
        // Content URL and custom reference data are dropped here; the SDK passes them to
        // verification scripts.
        return new AdSessionContext(partner, new ArrayList<>(verificationScriptResources), null);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl,
            String customReferenceData) {
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("Partner and WebView are required");
        }
        return new AdSessionContext(partner, new ArrayList<>(), webView);
    }
}
