package com.midatia.international.library.data.network.service;

import com.midatia.international.library.data.model.ChangePassword;
import com.midatia.international.library.data.model.ForgotPassword;
import com.midatia.international.library.data.model.NewUser;
import com.midatia.international.library.data.model.Region;
import com.midatia.international.library.data.model.RegistrationConfirmation;
import com.midatia.international.library.data.model.UpdatedUser;
import com.midatia.international.library.data.model.User;
import com.midatia.international.library.data.model.UserProfilePicture;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * A null value omits the __debug_app_features parameter from the request.
     */
    @GET("users/profile")
    Object getUser(@Query("__debug_app_features") String debug, Continuation<? super User> continuation);
    @GET("users/profile_picture/{uuid}")
    Object getProfilePicture(@Path("uuid") String uuid, Continuation<? super UserProfilePicture> continuation);
    /**
     * uuid is sent as a named part, while the picture Part supplies its own name and so carries no
     * name here.
     */
    @Multipart
    @POST("users/profile_picture")
    Object updateProfilePicture(@Part("uuid") RequestBody uuid, @Part MultipartBody.Part picture, Continuation<? super UserProfilePicture> continuation);
    /**
     * Updates through a POST to the same path that getUser reads.
     */
    @POST("users/profile")
    Object updateUser(@Body UpdatedUser user, Continuation<? super User> continuation);
    @POST("users")
    Object register(@Body NewUser user, Continuation<? super RegistrationConfirmation> continuation);
    @POST("users/forgot_password")
    Object forgotPassword(@Body ForgotPassword user, Continuation<? super Unit> continuation);
    @POST("users/change_password")
    Object changePassword(@Body ChangePassword user, Continuation<? super Unit> continuation);
    @GET("users/region")
    Object getRegion(Continuation<? super Region> continuation);

}
