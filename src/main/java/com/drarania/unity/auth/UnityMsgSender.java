/*
 * Logs each message at debug level, then hands it to UnitySendMessage for one fixed receiver.
 */
package com.drarania.unity.auth;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the bridge's results to the game's auth receiver object; the method names the result.
 */
public class UnityMsgSender {
    /**
     * Unity finds the receiver by this name, so the scene object must be named exactly this.
     */
    private static final String GAME_OBJECT = "AuthReceiver";

    public static void sendMsg(String method, String payload) {
        LogUtil.d("sendMsg " + method + " " + payload);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, payload);
    }
}
