// Stand-in for PubMatic OpenWrap (see OpenWrapSDK): a user id from an identity source.
package com.pubmatic.sdk.common.models;

public class POBExternalUserId {
    private final String source;
    private final String id;
    private int atype;

    public POBExternalUserId(String source, String id) {
        this.source = source;
        this.id = id;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public String getSource() {
        return source;
    }

    public String getId() {
        return id;
    }
}
