// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): a load failure.
package com.google.android.gms.ads;

public class LoadAdError {
    /**
     * Only a message, with no code or domain.
     */
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
