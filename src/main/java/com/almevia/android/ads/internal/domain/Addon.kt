package com.almevia.android.ads.internal.domain

import com.almevia.android.ads.nativead.NativeAd

/**
 * An add-on shown beside the ad's media; DisplayCardAddon is the one kind.
 */
abstract class Addon : NativeAd.Addon
