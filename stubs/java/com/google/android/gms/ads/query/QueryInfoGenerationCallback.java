// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the callback of a query-info generation.
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String error) {
    }
}
