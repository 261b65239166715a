package com.almevia.android.ads.nativead

/**
 * Set on a NativeAd for its add-on; the SDK calls nothing on it yet.
 */
interface AddonListener
