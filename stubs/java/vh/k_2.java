// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the Prebid server host; CUSTOM takes its URL.
package vh;

/**
 * Prebid Mobile's host enum also names APPNEXUS and RUBICON; this stub has only CUSTOM.
 */
public enum k_2 {
    CUSTOM;

    String url;

    public void d(String url) {
        this.url = url;
    }
}
