/*
 * Keeps a user ID in private shared preferences and fetches it through a lazily built Retrofit
 * client. initialize must run before any cache read or fetch, because both touch preferences. A
 * successful fetch writes the ID to the cache, so later getCachedUserId calls return it without a
 * network call.
 */
package com.almevia.msp.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

object UserId {
    private const val USER_ID_CACHE_KEY = "cached_user_id"

    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences

    fun initialize(context: Context) {
        preferences = context.getSharedPreferences("msp_sdk_userId", Context.MODE_PRIVATE)
    }

    private fun cacheUserId(userId: Long) {
        preferences.edit().putLong(USER_ID_CACHE_KEY, userId).apply()
    }

    // -1 marks that no user ID has been cached yet
    fun getCachedUserId(): Long? =
        preferences.getLong(USER_ID_CACHE_KEY, -1).takeIf { it != -1L }

    suspend fun fetchAndCacheUserId(request: UserIdRequest): Long? =
        withContext(Dispatchers.IO) {
            try {
                val response = api.fetchUserId(request)
                // A code of 0 marks success. Any other code is passed to Logger.error and yields
                // null without touching the cache.
                if (response.code == 0) {
                    cacheUserId(response.id)
                    response.id
                } else {
                    Logger.error("Failed to fetch user ID: ${response.code} - ${response.message}")
                    null
                }
            } catch (exception: Exception) {
                Logger.error("Failed to fetch user ID: exception - ${exception.message}")
                null
            }
        }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://id.api.example")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val api: UserIdApi by lazy {
        retrofit.create()
    }
}
