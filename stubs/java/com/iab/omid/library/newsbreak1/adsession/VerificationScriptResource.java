// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL resourceUrl) {
        if (resourceUrl == null) {
            throw new IllegalArgumentException("URL is null");
        }
        // The URL is dropped; the SDK's resource keeps it.
        return new VerificationScriptResource();
    }
}
