/*
 * Fetches an Audience Network bidder token off the caller's thread and hands it to the listener.
 * The token call runs on Dispatchers.Default, where the token and the elapsed milliseconds are
 * logged. onComplete is then called from that background thread.
 */
package com.almevia.facebookadapter

import android.content.Context
import com.facebook.ads.BidderTokenProvider
import com.almevia.msp.adapter.FacebookBidTokenListener
import com.almevia.msp.adapter.FacebookBidTokenProvider
import com.almevia.msp.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FacebookBidTokenProviderImp : FacebookBidTokenProvider {
    override fun fetch(completeListener: FacebookBidTokenListener, context: Any) {
        var facebookBidToken = ""
        // A non-Context argument returns before any fetch is launched.
        if (context !is Context) {

            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            val startFetchFacebookTokenTime = System.currentTimeMillis()
            facebookBidToken = BidderTokenProvider.getBidderToken(context)
            Logger.info("Got Facebook token: $facebookBidToken")
            Logger.info(
                "Time spent getting fb token: " + (System.currentTimeMillis() - startFetchFacebookTokenTime)
            )
            completeListener.onComplete(facebookBidToken)
        }

    }
}
