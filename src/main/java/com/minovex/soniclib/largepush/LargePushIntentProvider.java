/*
 * Builds the launch intent for a full-screen push. When LargePushManager's gate check passes, it
 * fetches large-push data for a local or remote push bean and wraps it in an intent for
 * LargePushActivity, also carrying the original intent's extras. If the gate is off, the bean is
 * of another type, no data is found, or anything throws, it returns an empty Intent rather than
 * null.
 */
package com.minovex.soniclib.largepush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minovex.push.data.NotificationBean;
import com.minovex.push.normalfloat.FullScreenIntentProvider;
import com.minovex.push.notification.PushBean;

import localpush.LocalPushBean;

public class LargePushIntentProvider extends FullScreenIntentProvider {
    @Override
    public Intent getIntent(Context context, Intent intentOrigin, PushBean pushBean) {
        try {
            // The gate is checked first, so when it is off no push data is looked up at all.
            if (!LargePushManager.isLargePushTest(context)) {//走不走支路
                return new Intent();
            }
            if (pushBean instanceof LocalPushBean) {
                //本地push
                LocalPushBean localPushBean = (LocalPushBean) pushBean;
                LargePushData largePushData = LargePushManager.getLargeLocalPushData(context, localPushBean.getPushId(), localPushBean.getContentId());
                return getLargePushIntent(context, intentOrigin, largePushData);
            } else if (pushBean instanceof NotificationBean) {
                //远程推送
                NotificationBean notificationBean = (NotificationBean) pushBean;
                LargePushData largePushData = LargePushManager.getLargeRemotePushData(context);
                if (largePushData != null) {
                    largePushData.setPushId(notificationBean.getPushId());
                    // Remote data takes its ids from the notification bean; an empty or null
                    // content id is stored as the literal "void".
                    largePushData.setContentId(TextUtils.isEmpty(notificationBean.getContentId()) ? "void" : notificationBean.getContentId());
                }
                return getLargePushIntent(context, intentOrigin, largePushData);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return new Intent();
    }

    Intent getLargePushIntent(Context context, Intent intentOrigin, LargePushData largePushData) {
        if (largePushData == null) {
            return new Intent();
        }

        Intent intent = new Intent(context, LargePushActivity.class);
        intent.putExtra("large_push_data_key", largePushData);
        if (intentOrigin != null && intentOrigin.getExtras() != null) {
            // The original extras are copied after the data extra, so an original extra with the
            // key "large_push_data_key" would replace the push data.
            intent.putExtras(intentOrigin);
        }
        return intent;
    }
}
