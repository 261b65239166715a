// Stand-in for the Prebid Mobile SDK's banner view (its parameter types carry the obfuscated names
// of the project's copy): it renders the winning bid's markup in a WebView and tells its listener
// of the load, the display (once it is on screen) and clicks.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ci.b_2 bidResponse;
    private zh.a_2 listener;
    private boolean displayed;

    /**
     * The configId and size are ignored in this stub, while in Prebid's BannerView they define the
     * ad unit that its bid request asks for.
     */
    public BannerView(Context context, String configId, vh.a_2 size) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setBidResponse(ci.b_2 bidResponse) {
        this.bidResponse = bidResponse;
    }

    public void setBannerListener(zh.a_2 listener) {
        this.listener = listener;
    }

    /** Renders the winning bid; without one the listener gets onAdFailed. */
    public void requestAd() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (bidResponse == null || bidResponse.g() == null) {
                listener.onAdFailed(this, new xh.a_2("no winning bid to render"));
                return;
            }
            WebView web = new WebView(getContext());
            web.loadDataWithBaseURL(null, bidResponse.g().c(), "text/html", "UTF-8", null);
            removeAllViews();
            addView(web);
            listener.onAdLoaded(this);
            displayIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::displayIfShown);
    }

    private void displayIfShown() {
        if (!displayed && listener != null && getChildCount() > 0 && isAttachedToWindow()) {
            displayed = true;
            listener.onAdDisplayed(this);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
