// Stand-in for Unity's host activity: a plain full-screen activity that the game's view would fill.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub sets an empty layout, unlike Unity's activity, which creates a UnityPlayer and
        // sets that view as its content.
        setContentView(new FrameLayout(this));
        UnityPlayer.currentActivity = this;
    }
}
