// Stand-in for the push library (outside code that can't be had): a remote push.
package com.minovex.push.data;

import com.minovex.push.notification.PushBean;

public class NotificationBean extends PushBean {
    public NotificationBean(String pushId, String contentId) {
        super(pushId, contentId);
    }
}
