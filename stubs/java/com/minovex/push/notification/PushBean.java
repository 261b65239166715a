// Stand-in for the push library (outside code that can't be had): a push that is shown, remote
// (NotificationBean) or local (LocalPushBean).
package com.minovex.push.notification;

public abstract class PushBean {
    private final String pushId;
    private final String contentId;

    protected PushBean(String pushId, String contentId) {
        this.pushId = pushId;
        this.contentId = contentId;
    }

    public String getPushId() {
        return pushId;
    }

    public String getContentId() {
        return contentId;
    }
}
