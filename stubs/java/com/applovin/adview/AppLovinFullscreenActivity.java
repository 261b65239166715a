// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): the full-screen ad screen, a
// plain page with the ad, a "Learn more" button (android:id/button1, the click) and a close button
// (android:id/closeButton). A rewarded ad earns its reward after it has shown for REWARD_MS.
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.FullscreenAd;

public class AppLovinFullscreenActivity extends Activity {
    static final long REWARD_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullscreenAd ad;
    private String token;
    private boolean displayed;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("token");
        ad = FullscreenAd.showing(token);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(0x4A, 0x14, 0x8C));

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("text"));
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        text.setGravity(Gravity.CENTER);
        body.addView(text);
        status = new TextView(this);
        status.setTextColor(Color.rgb(0xFF, 0xE0, 0x82));
        status.setTextSize(16);
        status.setGravity(Gravity.CENTER);
        body.addView(status);
        Button learnMore = new Button(this);
        learnMore.setId(android.R.id.button1);
        learnMore.setText("Learn more");
        learnMore.setOnClickListener(v -> ad.onClicked());
        body.addView(learnMore);
        root.addView(body, new FrameLayout.LayoutParams(-1, -1));

        Button close = new Button(this);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!displayed && ad != null) {
            displayed = true;
            ad.onDisplayed();
            if (ad.isRewarded()) {
                status.setText("Reward in " + REWARD_MS / 1000 + " s");
                // The reward runs on a plain timer from first display, unlike MAX, where the shown
                // ad decides when the user has earned it; closing early gives no reward, because
                // onDestroy drops the pending callback.
                handler.postDelayed(() -> {
                    status.setText("Reward earned");
                    ad.onRewardEarned();
                }, REWARD_MS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (ad != null) {
            ad.onHidden(token);
        }
    }
}
