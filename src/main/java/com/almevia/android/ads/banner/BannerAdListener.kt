/*
 * Marks listeners for banner ads. It adds nothing to AdListener.
 */
package com.almevia.android.ads.banner

import com.almevia.android.ads.AdListener

interface BannerAdListener : AdListener
