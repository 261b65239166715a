// Stand-in for the push library (outside code that can't be had): the app's hook for the
// full-screen intent of a float push. The app names its class in a manifest meta-data whose name
// is this class's name.
package com.minovex.push.normalfloat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.minovex.push.notification.PushBean;

public abstract class FullScreenIntentProvider {

    /** The intent of the full-screen screen for this push; one without a component shows none. */
    public abstract Intent getIntent(Context context, Intent intentOrigin, PushBean pushBean);

    /** The app's provider named in its manifest, or null. */
    public static FullScreenIntentProvider get(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String name = metaData == null ? null : metaData.getString(FullScreenIntentProvider.class.getName());
            return name == null ? null : (FullScreenIntentProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
