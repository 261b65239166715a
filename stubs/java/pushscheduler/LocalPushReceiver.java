// Stand-in for the push library (outside code that can't be had): when a local push's alarm fires,
// posts its notification (title, text, large icon, sound, vibrate); a float content also gets the
// app's full-screen intent from its FullScreenIntentProvider.
package pushscheduler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.push.local.data.db.NotificationContentEntity;
import com.minovex.push.normalfloat.FullScreenIntentProvider;

import java.util.Map;
import java.util.TreeMap;

import localpush.LocalPushBean;
import pushmanager.LocalPushManager;
import pushmodel.LocalPushRequest;

public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra(LocalPushScheduler.EXTRA_PUSH_ID);
        LocalPushRequest request = LocalPushManager.get(id);
        if (request == null) {
            return;
        }
        // the first content by type
        Map.Entry<String, NotificationContentEntity> first = new TreeMap<>(request.getContents()).firstEntry();
        post(context, request, first.getKey(), first.getValue());
        if (!request.isRepeat()) {
            LocalPushManager.forget(id);
        }
    }

    private static void post(Context context, LocalPushRequest request, String type, NotificationContentEntity content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri sound = TextUtils.isEmpty(content.getSound()) ? null
                : Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + content.getSound());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // sound, vibration and heads-up belong to the channel from Android 8 on
            String channelId = "local_push" + (content.isFloat() ? "_float" : "") + (content.isVibrate() ? "_vibrate" : "")
                    + (sound == null ? "" : "_" + content.getSound());
            NotificationChannel channel = new NotificationChannel(channelId, "Local push",
                    content.isFloat() ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(content.isVibrate());
            if (sound != null) {
                channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context)
                    .setPriority(content.isFloat() ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT)
                    .setDefaults(content.isVibrate() ? Notification.DEFAULT_VIBRATE : 0);
            if (sound != null) {
                builder.setSound(sound);
            }
        }
        int icon = context.getApplicationInfo().icon;
        builder.setContentTitle(content.getTitle())
                .setContentText(content.getContent())
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_popup_reminder)
                .setAutoCancel(true);
        if (content.getLargeIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), content.getLargeIcon()));
        }
        // a click opens the app with the push's ids
        Intent origin = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (origin == null) {
            origin = new Intent();
        }
        origin.putExtra("push_id", request.getId()).putExtra("content_id", type).putExtra("extension", request.getExtension());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        builder.setContentIntent(PendingIntent.getActivity(context, request.getId().hashCode(), origin, flags));
        if (content.isFloat()) {
            FullScreenIntentProvider provider = FullScreenIntentProvider.get(context);
            Intent fullScreen = provider == null ? null : provider.getIntent(context, origin, new LocalPushBean(request.getId(), type));
            if (fullScreen != null && fullScreen.getComponent() != null) {
                builder.setFullScreenIntent(PendingIntent.getActivity(context, request.getId().hashCode(), fullScreen, flags), true);
            }
        }
        manager.notify(request.getId(), 0, builder.build());
    }
}
