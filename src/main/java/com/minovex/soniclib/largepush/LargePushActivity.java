/*
 * Full-screen push screen: it reads its LargePushData from the intent extra "large_push_data_key",
 * lays out activity_large_push, and hands both to a LargePushUiStyle with the "large_push.json"
 * animation. It then forwards pause and resume to that style.
 */
package com.minovex.soniclib.largepush;

import android.app.Activity;
import android.os.Bundle;

import com.minovex.soniclib.R;
import com.minovex.soniclib.largepush.style.BasePushUiStyle;
import com.minovex.soniclib.largepush.style.LargePushUiStyle;

/**
 * The full-screen push: shows the LargePushData of its intent in LargePushUiStyle.
 */
public class LargePushActivity extends Activity {
    private final BasePushUiStyle uiStyle = new LargePushUiStyle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LargePushData data = (LargePushData) getIntent().getSerializableExtra("large_push_data_key");
        setContentView(R.layout.activity_large_push);
        // findViewById only works after setContentView; a missing extra reaches init as null.
        uiStyle.init(this, findViewById(R.id.cl_parent), data, new StyleData("large_push.json"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiStyle.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiStyle.onResume();
    }
}
