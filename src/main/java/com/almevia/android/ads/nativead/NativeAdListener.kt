/*
 * Listener type for native ads, carrying AdListener's callbacks unchanged.
 */
package com.almevia.android.ads.nativead

import com.almevia.android.ads.AdListener

interface NativeAdListener : AdListener
