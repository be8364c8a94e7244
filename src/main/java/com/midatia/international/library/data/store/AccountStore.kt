/*
 * Every operation but isUserLoggedIn is a suspend function, so callers run them in a coroutine and
 * get a result or an exception directly.
 */
package com.midatia.international.library.data.store

import com.midatia.international.library.data.extension.SocialAccountUser
import com.midatia.international.library.data.model.NewUser
import com.midatia.international.library.data.model.UpdatedUser
import com.midatia.international.library.data.model.User
import com.midatia.international.library.data.model.UserProfile
import com.midatia.international.library.data.model.UserProfilePicture
import com.midatia.international.library.data.model.auth.ApiAuthCredentials
import java.io.File

/**
 * The signed-in user's account: sign in and out, registration, password, profile and profile
 * picture. Failures reach callers as transformed network errors.
 */
interface AccountStore {

    suspend fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String)

    suspend fun forgotPassword(email: String)

    suspend fun getProfilePicture(profileId: String): UserProfilePicture

    suspend fun getUserProfile(): UserProfile

    /**
     * It does not suspend, so it can be asked without a coroutine.
     */
    fun isUserLoggedIn(): Boolean

    /**
     * Overload for a social account; the next one signs in with e-mail and password.
     */
    suspend fun login(user: SocialAccountUser)

    suspend fun login(email: String, password: String)

    suspend fun logout(keepLoginData: Boolean)

    suspend fun register(user: NewUser)

    /**
     * Takes a local File and returns the resulting UserProfilePicture.
     */
    suspend fun updateProfilePicture(file: File): UserProfilePicture

    /**
     * Returns the same ApiAuthCredentials type that AuthApi's login and refresh give.
     */
    suspend fun refreshAccountToken(): ApiAuthCredentials

    suspend fun updateUser(user: UpdatedUser): User
}
