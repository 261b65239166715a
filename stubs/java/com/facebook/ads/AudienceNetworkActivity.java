// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): the full-screen activity of an interstitial:
// the creative's title (a click on it is an ad click) and a close button.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AudienceNetworkActivity extends Activity {
    static InterstitialAd current;
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = current;
        current = null;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close);
        TextView creative = new TextView(this);
        creative.setText(getIntent().getStringExtra("text"));
        creative.setOnClickListener(v -> {
            if (ad != null) {
                ad.clicked();
            }
        });
        root.addView(creative);
        setContentView(root);
        if (ad != null) {
            ad.displayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.dismissed();
        }
    }
}
