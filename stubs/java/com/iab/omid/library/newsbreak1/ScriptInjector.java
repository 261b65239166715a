// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1;

public final class ScriptInjector {
    private ScriptInjector() {
    }

    /** Puts the script first in the head (or the html, or the document when there is neither). */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        for (String open : new String[] {"<head", "<html"}) {
            int at = html.toLowerCase().indexOf(open);
            if (at >= 0) {
                int end = html.indexOf('>', at);
                if (end >= 0) {
                    return html.substring(0, end + 1) + tag + html.substring(end + 1);
                }
            }
        }
        return tag + html;
    }
}
