/*
 * Turns JSON from the Unity side into local notification requests for LocalPushScheduler, and
 * forwards removals to LocalPushManager. Both add methods parse with one shared Gson into
 * LocalPushModel objects. schedulePush then checks each model, maps every content variant to a
 * NotificationContentEntity and builds a LocalPushRequest. Image names in the content are resolved
 * to drawable ids through the context from setContext, or through the current Unity activity when
 * none was set.
 */
package com.drarania.unity.push.localpush;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarania.unity.push.PushUnityHelper;
import com.minovex.push.local.data.db.NotificationContentEntity;
import com.unity3d.player.UnityPlayer;

import pushmanager.LocalPushManager;
import pushmodel.LocalPushRequest;
import pushscheduler.LocalPushScheduler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class LocalPushHelper {

    private static final Gson gson = new Gson();
    /**
     * The captured type token lets Gson build a List<LocalPushModel> rather than a list of generic
     * maps.
     */
    private static final Type localPushListType = new TypeToken<List<LocalPushModel>>(){}.getType();
    /**
     * Stays null until setContext is called; getContext then falls back to the Unity activity.
     */
    private static Application sContext;

    public static void setContext(Application context) {
        sContext = context;
    }

    public static void addMultiLocalPush(String data) {
        try {
            PushUnityHelper.i("addMultiLocalPush：" + data);
            // Expects a JSON array of push objects. An exception from parsing, or from scheduling
            // one model, is caught below. Models after the failing one are skipped, while those
            // before it stay scheduled.
            List<LocalPushModel> models = gson.fromJson(data, localPushListType);
            for (LocalPushModel model : models) {
                schedulePush(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeLocalPush(String id) {
        if (TextUtils.isEmpty(id)) {
            PushUnityHelper.i("deleteLocalPush：fail push id is empty");
            return;
        }
        LocalPushManager.removeById(id);
    }

    public static void removeAllLocalPush() {
        LocalPushManager.removeAll();
    }

    public static void addSingleLocalPush(String data) {
        try {
            PushUnityHelper.i("addSingleLocalPush：" + data);
            // Parse or scheduling failures are only printed; the caller gets no result either way.
            LocalPushModel model = gson.fromJson(data, LocalPushModel.class);
            schedulePush(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A model with no id, or with no content entry, is logged and dropped. Otherwise each key of
     * the content map becomes the type of one entity, so keys "a" and "b" yield two alternative
     * contents under those same keys.
     */
    private static void schedulePush(LocalPushModel data) {
        // id
        if (TextUtils.isEmpty(data.getId())) {
            PushUnityHelper.i("schedulePush：fail push id is empty");
            return;
        }
        // content
        Map<String, LocalContentModel> contentModelMap = data.getContentMap();
        if (contentModelMap == null || contentModelMap.isEmpty()) {
            PushUnityHelper.i("schedulePush：fail push because content is empty");
            return;
        }
        // 转换content
        Map<String, NotificationContentEntity> contentEntityMap = new HashMap<>();
        for (Entry<String, LocalContentModel> contentModelEntry : contentModelMap.entrySet()) {
            NotificationContentEntity entity = new NotificationContentEntity();
            String type = contentModelEntry.getKey();
            LocalContentModel contentModel = contentModelEntry.getValue();
            // type 类型
            entity.setType(type);
            // 文案
            entity.setContent(contentModel.getContent());
            // 标题
            entity.setTitle(contentModel.getTitle());
            // 大图标
            if (!TextUtils.isEmpty(contentModel.getLargeIcon())) {
                // getIdentifier returns 0 for an unknown name, so the resId > 0 check leaves the
                // field unset instead of storing an invalid id. The same holds for the content and
                // background images.
                int resId = getResIdFromDrawable(contentModel.getLargeIcon());
                if (resId > 0) {
                    entity.setLargeIcon(resId);
                }
            }
            // 插图
            if (!TextUtils.isEmpty(contentModel.getContentImage())) {
                int resId = getResIdFromDrawable(contentModel.getContentImage());
                if (resId > 0) {
                    entity.setContentImage(resId);
                }
            }
            // 声音
            entity.setSound(contentModel.getSound());
            // 背景色
            entity.setBgColor(contentModel.getBgColor());
            // 按钮背景色
            entity.setBtnBgColor(contentModel.getBtnBgColor());
            entity.setBtnContent(contentModel.getBtnContent());
            if (!TextUtils.isEmpty(contentModel.getBgImage())) {
                int resId = getResIdFromDrawable(contentModel.getBgImage());
                if (resId > 0) {
                    entity.setBgImage(resId);
                }
            }
            // 震动
            entity.setVibrate(contentModel.isVibrate());
            // 上浮
            entity.setFloat(contentModel.isFloat());
            // add
            contentEntityMap.put(contentModelEntry.getKey(), entity);
        }
        // Alarm time, repeat flag and interval, extension and disturb type are copied from the
        // model unchanged, with no range checks here.
        LocalPushRequest request = new LocalPushRequest.Builder()
                // 是否重复
                .setRepeat(data.isRepeat())
                .setContents(contentEntityMap)
                // Id
                .setId(data.getId())
                // 推送时间
                .setAlarmTime(data.getAlarmTime())
                // 重发间隔
                .setRepeatInterval(data.getRepeatInterval())
                .setExtension(data.getExtension())
                .setDisturbType(data.getDisturbType())
                .build();
        LocalPushScheduler.schedule(request);
    }

    private static int getResIdFromDrawable(String name) {
        // Looks only among the drawables of the context's own package, so an image must exist as a
        // drawable resource named exactly as given.
        ApplicationInfo applicationInfo = getContext().getApplicationInfo();
        Resources resources = getContext().getResources();
        return resources.getIdentifier(name, "drawable", applicationInfo.packageName);
    }

    private static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        // Only reached before setContext is called; uses whichever activity Unity currently holds.
        return UnityPlayer.currentActivity;
    }

    public static Gson getGson() {
        return gson;
    }
}
