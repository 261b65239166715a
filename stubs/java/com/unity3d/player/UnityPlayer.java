// Stand-in for Unity's player (the host program that loads this code): only the members the
// bridges use. A message to the game is printed as one line, for the start and the tests to read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        // This stub only prints the line, unlike Unity, whose call delivers the message string to
        // the named method of the named game object.
        System.out.println("UnitySendMessage " + object + " " + method + " " + message);
    }
}
