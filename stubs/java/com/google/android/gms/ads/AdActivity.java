// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the full-screen activity of an interstitial: the
// creative's text (a click on it is an ad click) and a close button.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends Activity {
    public interface Listener {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private static final Map<Integer, Listener> LISTENERS = new HashMap<>();
    private static int next;
    private Listener listener;

    public static Intent intent(Context context, String text, Listener listener) {
        // The real AdActivity is started only by the SDK; here each call parks the listener in a
        // static map under a new number, so a recreated activity finds none.
        LISTENERS.put(++next, listener);
        return new Intent(context, AdActivity.class).putExtra("ad", next).putExtra("text", text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = LISTENERS.remove(getIntent().getIntExtra("ad", 0));
        FrameLayout root = new FrameLayout(this);
        TextView creative = new TextView(this);
        creative.setText(getIntent().getStringExtra("text"));
        creative.setGravity(Gravity.CENTER);
        creative.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked();
            }
        });
        root.addView(creative, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onClosed();
        }
    }
}
