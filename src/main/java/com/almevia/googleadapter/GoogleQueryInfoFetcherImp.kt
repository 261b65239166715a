/*
 * Builds a Google ad request for the format in adRequest and generates QueryInfo for it on
 * Dispatchers.IO. Extras for the AdMob adapter carry a fixed query_info_type plus optional
 * adaptive banner dimensions. The format is mapped to Google's own enum, and QueryInfoCallback
 * receives the start time and the listener.
 */
package com.almevia.googleadapter

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.almevia.msp.adapter.GoogleQueryInfoFetcher
import com.almevia.msp.adapter.GoogleQueryInfoListener
import com.almevia.msp.api.AdFormat
import com.almevia.msp.api.AdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleQueryInfoFetcherImp : GoogleQueryInfoFetcher {

    override fun fetch(completeListener: GoogleQueryInfoListener, adRequest: AdRequest) {
        // The start time is taken before any setup and passed on to QueryInfoCallback.
        val startFetchGoogleQueryInfoTime = System.currentTimeMillis()
        val extras = Bundle()
        extras.putString(
            "query_info_type",
            "requester_type_8"
        )

        // Anchor sizes win when a size reports both kinds. With neither flag set, or no size at
        // all, no dimension extras are added.
        adRequest.adaptiveBannerSize?.also {
            if (it.isAnchorAdaptiveBanner) {
                extras.putInt("adaptive_banner_w", it.width)
                extras.putInt("adaptive_banner_h", it.height)
            } else if (it.isInlineAdaptiveBanner){
                extras.putInt("inlined_adaptive_banner_w", it.width)
                extras.putInt("inlined_adaptive_banner_h", it.height)
            }
        }


        val builder = AdManagerAdRequest.Builder()
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        // Any format other than INTERSTITIAL and BANNER is generated as NATIVE.
        val googleAdType = when(adRequest.adFormat){
            AdFormat.INTERSTITIAL->com.google.android.gms.ads.AdFormat.INTERSTITIAL
            AdFormat.BANNER->com.google.android.gms.ads.AdFormat.BANNER
            else->com.google.android.gms.ads.AdFormat.NATIVE
        }
        CoroutineScope(Dispatchers.IO).launch {
            QueryInfo.generate(
                ij.d.d().b().applicationContext,
                googleAdType,
                builder.build(),
                QueryInfoCallback(startFetchGoogleQueryInfoTime, completeListener)
            )
        }

    }
}
