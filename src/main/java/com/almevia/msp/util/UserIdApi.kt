/*
 * Declares the JSON POST to /getId, which sends a UserIdRequest body and decodes a UserIdResponse.
 */
package com.almevia.msp.util

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserIdApi {

    @Headers("Content-Type: application/json")
    @POST("/getId")
    suspend fun fetchUserId(
        @Body userIdRequest: UserIdRequest
    ): UserIdResponse
}
