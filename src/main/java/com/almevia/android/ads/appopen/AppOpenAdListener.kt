/*
 * Marks listeners for app-open ads. It adds nothing to AdListener.
 */
package com.almevia.android.ads.appopen

import com.almevia.android.ads.AdListener

interface AppOpenAdListener : AdListener
