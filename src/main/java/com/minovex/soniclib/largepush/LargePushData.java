/*
 * Serializable so that it can travel in an intent extra. The two texts are fixed at construction
 * and the ids are set afterwards. LargePushManager sets the ids only for local pushes, so a remote
 * push leaves them null and its events log push_id=null.
 */
package com.minovex.soniclib.largepush;

import java.io.Serializable;

/**
 * What the large-push screen shows for one push (an intent extra): its body and button text, and
 * the ids that its events report.
 */
public class LargePushData implements Serializable {
    private String pushId;
    private String contentId;
    private final String bodyContent;
    private final String btnContent;

    public LargePushData(String bodyContent, String btnContent) {
        this.bodyContent = bodyContent;
        this.btnContent = btnContent;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public String getBtnContent() {
        return btnContent;
    }
}
