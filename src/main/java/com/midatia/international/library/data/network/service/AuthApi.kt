/*
 * Retrofit endpoints of the token service, each returning ApiAuthCredentials. Login and refresh
 * both post form fields to oauth/token, while social login posts a body to oauth/social.
 */
package com.midatia.international.library.data.network.service

import com.midatia.international.library.data.model.auth.ApiAuthCredentials
import com.midatia.international.library.data.model.auth.SocialAuth
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApi {

    /**
     * These are Kotlin suspend functions, and the fields are sent form-encoded.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun login(@Field("username") username: String, @Field("password") password: String, @Field("grant_type") grantType: String): ApiAuthCredentials
    /**
     * The caller passes the grant type, so one path serves both grants.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun refresh(@Field("refresh_token") refreshToken: String, @Field("grant_type") grantType: String): ApiAuthCredentials
    @POST("oauth/social")
    suspend fun socialLogin(@Body socialAuth: SocialAuth): ApiAuthCredentials

}
