// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): the data-processing options (Limited Data Use).
package com.facebook.ads;

public final class AdSettings {
    static String[] dataProcessingOptions = new String[0];

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        // The country and state are dropped here; the SDK keeps them.
        dataProcessingOptions = options;
    }
}
