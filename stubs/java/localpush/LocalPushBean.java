// Stand-in for the push library (outside code that can't be had): a local push; the content id is
// the type of the content shown.
package localpush;

import com.minovex.push.notification.PushBean;

public class LocalPushBean extends PushBean {
    public LocalPushBean(String pushId, String contentId) {
        super(pushId, contentId);
    }
}
