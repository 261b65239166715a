// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1.adsession;

public enum ImpressionType {
    BEGIN_TO_RENDER
}
