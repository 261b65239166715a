// Stand-in for PubMatic OpenWrap (see OpenWrapSDK): the app's store page.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    /**
     * This stub holds only the store URL, while OpenWrap's POBApplicationInfo also takes the
     * domain, categories, keywords and whether the app is paid.
     */
    private URL storeURL;

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }
}
