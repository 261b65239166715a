/*
 * Listener type for interstitial ads, carrying AdListener's callbacks unchanged.
 */
package com.almevia.android.ads.interstitial

import com.almevia.android.ads.AdListener

interface InterstitialAdListener : AdListener
