package com.almevia.android.ads.internal.rendering.video

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal object NovaVideoCacheManager {
    private const val DIR_NAME = "nova-sdk-video"

    // 100 MiB
    private const val MAX_BYTES = 100L * 1024 * 1024

    @Volatile
    private var simpleCache: SimpleCache? = null

    @Volatile
    private var releaseJob: Job? = null

    private fun getCacheDirectory(context: Context): File {
        // externalCacheDir is null when external storage is unavailable, so the app's internal
        // cache directory is used instead.
        val base = context.externalCacheDir ?: context.cacheDir
        val dir = File(base, DIR_NAME)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    @OptIn(UnstableApi::class)
    fun getSimpleCache(context: Context): SimpleCache {
        // Double-checked locking on the @Volatile field, so concurrent callers share one
        // SimpleCache. Only the first caller's context and directory are used.
        return simpleCache ?: synchronized(this) {
            // A released cache holds its folder until its background release finishes, so a new
            // one is built only after that.
            releaseJob?.let { runBlocking { it.join() } }
            simpleCache ?: SimpleCache(
                getCacheDirectory(context),
                LeastRecentlyUsedCacheEvictor(MAX_BYTES),
                StandaloneDatabaseProvider(context)
            ).also { simpleCache = it }
        }
    }

    @OptIn(UnstableApi::class)
    fun release() {
        val cache = simpleCache
        if (cache != null) {
            // The release runs on an IO coroutine, off the caller's thread. The field below is
            // cleared at once; a later getSimpleCache call waits for this release before it
            // builds a new cache.
            releaseJob = CoroutineScope(Dispatchers.IO).launch {
                try {
                    cache.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        simpleCache = null
    }
}
