/*
 * Declares the Retrofit calls for the signed-in user's profile, profile picture, registration,
 * password and region. Profile reads and updates both return the full User.
 */
package com.midatia.international.library.data.network.service

import com.midatia.international.library.data.model.ChangePassword
import com.midatia.international.library.data.model.ForgotPassword
import com.midatia.international.library.data.model.NewUser
import com.midatia.international.library.data.model.Region
import com.midatia.international.library.data.model.RegistrationConfirmation
import com.midatia.international.library.data.model.UpdatedUser
import com.midatia.international.library.data.model.User
import com.midatia.international.library.data.model.UserProfilePicture
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {

    /**
     * A null debug value leaves the __debug_app_features query parameter out of the URL.
     */
    @GET("users/profile")
    suspend fun getUser(@Query("__debug_app_features") debug: String?): User
    @GET("users/profile_picture/{uuid}")
    suspend fun getProfilePicture(@Path("uuid") uuid: String): UserProfilePicture
    @Multipart
    @POST("users/profile_picture")
    suspend fun updateProfilePicture(@Part("uuid") uuid: RequestBody, @Part picture: MultipartBody.Part): UserProfilePicture
    /**
     * Profile updates are POSTed, not PUT, to the same path getUser reads.
     */
    @POST("users/profile")
    suspend fun updateUser(@Body user: UpdatedUser): User
    @POST("users")
    suspend fun register(@Body user: NewUser): RegistrationConfirmation
    @POST("users/forgot_password")
    suspend fun forgotPassword(@Body user: ForgotPassword): Unit
    @POST("users/change_password")
    suspend fun changePassword(@Body user: ChangePassword): Unit
    @GET("users/region")
    suspend fun getRegion(): Region

}
