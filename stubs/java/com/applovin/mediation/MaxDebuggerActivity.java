// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): the mediation debugger, a
// plain screen with the SDK's start configuration, privacy values and settings.
package com.applovin.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;

public class MaxDebuggerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("MAX Mediation Debugger");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setTextSize(14);
        text.setText("MAX Mediation Debugger\n\n" + AppLovinSdk.describe());
        setContentView(text);
    }
}
