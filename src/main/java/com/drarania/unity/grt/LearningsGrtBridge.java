/*
 * Unity-facing static calls into the p4 library, each posted to UnityPlayer.currentActivity's UI
 * thread. init builds an a_2.b_2 from the activity and BridgeSettings values and passes the result
 * to b_2.c. setAfData passes b_2.e a flat string map built from a JSON object. getLTV returns a
 * double to a Unity GameObject through UnitySendMessage, and openDebugView hands the current
 * activity to b_2.d.
 */
package com.drarania.unity.grt;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import p4.a_2;
import p4.b_2;

public class LearningsGrtBridge {

    public static void init(){
        runOnUiThread(()->{
            // The chained calls pass, in order, the production id, install time, debug flag and
            // show-log flag from BridgeSettings.
            a_2.b_2 initBuilder = new a_2.b_2(UnityPlayer.currentActivity).i(BridgeSettings.getProductionId())
                    .h(BridgeSettings.getInstallTime()).g(BridgeSettings.isDebug()).j(BridgeSettings.isShowLog());
            b_2.c(initBuilder.f());

        });
    }

    public static void setAfData(String jsonStr){
        runOnUiThread(()->{
            try{
                // Flattens only the top level: each key maps to optString of its value, so numbers
                // and nested objects become their string forms, e.g. {"a":1} gives a→"1".
                JSONObject jsonObject = new JSONObject(jsonStr);
                Map<String,String> map = new HashMap<>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    map.put(key,jsonObject.optString(key));
                }
                b_2.e(map);
            }catch (Throwable e){
                e.printStackTrace();
            }

        });
    }

    /**
     * The result arrives asynchronously: the callback's double is sent as text to method callBack
     * on the GameObject named gameObject, e.g. 1.25 becomes "1.25".
     */
    public static void getLTV(String gameObject,String callBack){
        runOnUiThread(()->{
            b_2.b(aDouble -> {
                UnityPlayer.UnitySendMessage(gameObject, callBack,String.valueOf(aDouble));
            });
        });
    }

    public static void openDebugView(){
        runOnUiThread(()->{
            b_2.d(UnityPlayer.currentActivity);
        });
    }



    /**
     * Has no test-mode activity, unlike AndroidAuthBridge; tasks always go to
     * UnityPlayer.currentActivity.
     */
    private static void runOnUiThread(Runnable runnable){
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }
}
