/*
 * Full-screen activity that looks up a stored ad by the string key in its launching intent and
 * hands rendering to a delegate. onCreate picks NativeInterstitialDelegate for native, app-open
 * and interstitial ad implementations. Each lifecycle callback is forwarded to that delegate after
 * the superclass call. If the key is missing, no ad is stored under it, or the ad is another type,
 * the activity finishes at once.
 */
package com.almevia.android.ads

import android.os.Bundle
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.almevia.android.ads.internal.AppOpenAdImpl
import com.almevia.android.ads.internal.BaseAdImpl
import com.almevia.android.ads.internal.InterstitialAdImpl
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.rendering.fullscreen.ActivityDelegate
import com.almevia.android.ads.internal.rendering.fullscreen.NativeInterstitialDelegate
import com.almevia.android.ads.internal.util.AdBank

internal class AdActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_AD_KEY = "ad_key"
    }

    private var delegate: ActivityDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate because window features must be requested before the window
        // content is set up.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // A null key skips the lookup entirely, so ad stays null and the activity finishes below.
        val ad = intent.getStringExtra(EXTRA_AD_KEY)?.let { AdBank.get<BaseAd>(it) }

        delegate = when (ad) {
            is NativeAdImpl, is AppOpenAdImpl, is InterstitialAdImpl -> NativeInterstitialDelegate(this, ad as BaseAdImpl)
            else -> null
        }
        delegate?.onCreate(savedInstanceState)
        // With no delegate there is nothing to show, so the activity closes rather than staying
        // blank.
        if (delegate == null){
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        delegate?.onPause()
    }

    override fun onResume() {
        super.onResume()
        delegate?.onResume()
    }

    override fun onStart() {
        super.onStart()
        delegate?.onStart()
    }

    override fun onStop() {
        super.onStop()
        delegate?.onStop()
    }

}
