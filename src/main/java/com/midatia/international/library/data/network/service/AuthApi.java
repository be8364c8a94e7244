package com.midatia.international.library.data.network.service;

import com.midatia.international.library.data.model.auth.ApiAuthCredentials;
import com.midatia.international.library.data.model.auth.SocialAuth;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {

    /**
     * A Continuation parameter makes these Kotlin suspend functions, and the fields are sent
     * form-encoded.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Object login(@Field("username") String username, @Field("password") String password, @Field("grant_type") String loginGrant, Continuation<? super ApiAuthCredentials> continuation);
    /**
     * The first argument is sent as the "refresh_token" form field, and it goes to the same
     * endpoint as login.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Object refresh(@Field("refresh_token") String username, @Field("grant_type") String loginGrant, Continuation<? super ApiAuthCredentials> continuation);
    /**
     * Unlike the token calls, this one sends a JSON body and not form fields.
     */
    @POST("oauth/social")
    Object socialLogin(@Body SocialAuth socialAuth, Continuation<? super ApiAuthCredentials> continuation);

}
