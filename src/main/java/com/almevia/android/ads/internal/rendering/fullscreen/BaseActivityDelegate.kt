/*
 * Wraps a FragmentActivity so a delegate can set its layout, look up its views and finish it. The
 * activity's context, application context and fragment manager are captured once, at construction.
 */
package com.almevia.android.ads.internal.rendering.fullscreen

import android.content.Context
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

abstract class BaseActivityDelegate(protected val activity: FragmentActivity) : ActivityDelegate {

    val context: Context = activity

    val applicationContext: Context = activity.applicationContext

    val supportFragmentManager: FragmentManager = activity.supportFragmentManager

    init {
        // The callback is registered with the activity as lifecycle owner and starts enabled, so
        // back presses go to onBackPressed. Subclasses may override onBackPressed; by default it
        // just finishes the activity.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = this@BaseActivityDelegate.onBackPressed()
        })
    }

    fun finish() {
        activity.finish()
    }

    open fun onBackPressed() {
        activity.finish()
    }

    fun setContentView(@LayoutRes layoutResID: Int) {
        activity.setContentView(layoutResID)
    }

    open fun <T : View> findViewById(@IdRes id: Int): T? = activity.findViewById(id)
}
