/*
 * Holds process-wide SDK setup: initialize records the API server and the application context
 * once, and internal code later reads that context through getContext, which throws until
 * initialize has run.
 */
package com.almevia.android.ads

import android.content.Context
import com.almevia.android.ads.internal.NovaInternal
import java.util.concurrent.atomic.AtomicBoolean

object NovaSdk {

    @JvmStatic
    val version = "1.8.0"

    private val isInitialized = AtomicBoolean(false)

    private lateinit var applicationContext: Context

    fun interface InitCallback {
        fun onInitialized()
    }

    @JvmStatic
    fun initialize(context: Context, apiServer: String, callback: InitCallback? = null) {
        // Repeat calls return here with the callback, and apiServer is ignored.
        if (isInitialized.get()) {
            callback?.onInitialized()
            return
        }
        isInitialized.set(true)
        NovaInternal.setApiServer(apiServer)
        // The application context is stored rather than the given one, so this singleton does not
        // keep an Activity alive.
        applicationContext = context.applicationContext
        callback?.onInitialized()
    }

    internal fun getContext(): Context {
        if (!isInitialized.get()) {
            throw IllegalStateException("Nova sdk is not initialized. Call initialize() first.")
        }
        return applicationContext
    }
}
