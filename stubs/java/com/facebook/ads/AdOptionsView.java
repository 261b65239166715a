// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): the ad-choices view of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAd nativeAd, ViewGroup layout) {
        super(context);
        // Only fixed text here; the SDK shows the AdChoices icon.
        setText("AdChoices");
    }
}
