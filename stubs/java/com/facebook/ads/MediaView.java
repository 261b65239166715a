// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): the view of a native ad's media.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        // Draws nothing; the SDK's MediaView shows the ad's image or video.
        super(context);
    }
}
