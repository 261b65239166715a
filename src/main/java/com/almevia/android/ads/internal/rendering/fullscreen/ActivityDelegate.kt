/*
 * Lifecycle callbacks an activity can forward to a delegate; every method defaults to doing
 * nothing.
 */
package com.almevia.android.ads.internal.rendering.fullscreen

import android.os.Bundle

interface ActivityDelegate {

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onDestroy() {}

    fun onStart() {}

    fun onStop() {}

    fun onPause() {}

    fun onResume() {}
}
