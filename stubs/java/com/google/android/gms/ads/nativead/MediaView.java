// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the view that shows a native ad's main image or video.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    /**
     * An empty frame here: nothing is drawn.
     */
    public MediaView(Context context) {
        super(context);
    }
}
