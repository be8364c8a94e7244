/*
 * Implements the account store over a remote API, an OAuth endpoint, the platform account manager
 * and shared preferences, with every network call wrapped so that failures are rethrown through
 * error transformers. Login (social or password) clears the profile cache, fetches OAuth
 * credentials, stores them on a platform account and sets the logged-in flags in preferences.
 * Profile-dependent calls first go through getUserProfile, which serves a two-minute in-memory
 * cache or refetches and then refreshes analytics, feature preferences and the region code. Token
 * refresh reuses the stored refresh token and overwrites the saved credentials, and logout can
 * keep the biometric and encrypted-password fields across the wipe.
 */
package com.midatia.international.library.data.store

import android.accounts.Account
import com.midatia.international.feature.user.toUserProfile
import com.midatia.international.BuildConfig
import com.midatia.international.library.data.account.AndroidAccountManager
import com.midatia.international.library.data.account.AndroidAccountManagerImpl
import com.midatia.international.library.data.extension.SocialAccountUser
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.AppFeature
import com.midatia.international.library.data.model.ChangePassword
import com.midatia.international.library.data.model.ForgotPassword
import com.midatia.international.library.data.model.LoginGrantType
import com.midatia.international.library.data.model.NewUser
import com.midatia.international.library.data.model.UpdatedUser
import com.midatia.international.library.data.model.User
import com.midatia.international.library.data.model.UserProfile
import com.midatia.international.library.data.model.UserProfilePicture
import com.midatia.international.library.data.model.auth.ApiAuthCredentials
import com.midatia.international.library.data.model.auth.SocialAuth
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.network.exception.transformer.ErrorTransformer
import com.midatia.international.library.data.network.service.AuthApi
import com.midatia.international.library.data.network.service.UnifiedApi
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.use_case.LogoutUseCase
import com.midatia.international.library.data.util.UserProfileCache
import com.example.android.biometricauth.CryptographyManager
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Default transformers wrap ordinary API calls, while OAuth transformers wrap only the login and
 * refresh calls to authApi.
 */
class AccountStoreImpl @Inject constructor(
    val androidAccountManager: AndroidAccountManager,
    private val unifiedApi: UnifiedApi,
    private val authApi: AuthApi,
    private val userProfileCache: UserProfileCache,
    private val analyticsManager: AnalyticsManagerImpl,
    private val userPreferences: UserPreferences,
    private val logoutUseCase: LogoutUseCase,
    private val cryptoManager: CryptographyManager
) : AccountStore {

    override suspend fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        // Needed for uid and email; this can trigger a full profile fetch (with its analytics and
        // region side effects) when the cache is older than two minutes.
        val userProfile = getUserProfile()
        with(ErrorTransformer.defaultTransformers) {
            tryTransformOrThrow {
                unifiedApi.changePassword(
                    ChangePassword(
                        uid = userProfile.uid,
                        email = userProfile.email,
                        currentPassword = currentPassword,
                        newPassword = newPassword,
                        passwordConfirmation = confirmPassword
                    )
                )
            }
        }
    }

    override suspend fun forgotPassword(email: String) {
        with(ErrorTransformer.defaultTransformers) {
            tryTransformOrThrow {
                unifiedApi.forgotPassword(
                    ForgotPassword(email)
                )
            }
        }
    }

    override suspend fun getProfilePicture(profileId: String): UserProfilePicture {
        // Read before the network call so it is still available as a fallback when that call
        // fails.
        val storedPhotoUrl = androidAccountManager.androidAccount?.profilePhotoUrl

        try {
            val userProfilePicture = with(ErrorTransformer.defaultTransformers) {
                tryTransformOrThrow {
                    unifiedApi.getProfilePicture(profileId)
                }
            }

            val profilePictureUrl = userProfilePicture.profilePictureUrl
            // Priority order: a non-empty server URL is saved and returned; otherwise a non-empty
            // stored URL; otherwise the server response as is, whose URL is null or empty.
            return when {
                profilePictureUrl.isNullOrEmpty().not() -> {
                    androidAccountManager.saveUserData("key_profile_photo_url", profilePictureUrl!!)
                    userProfilePicture
                }
                storedPhotoUrl.isNullOrEmpty().not() -> UserProfilePicture(storedPhotoUrl)
                else -> userProfilePicture
            }
        } catch (e: Exception) {
            // Any failure, including a transformed network error, falls back to the stored URL,
            // which may itself be null.
            return UserProfilePicture(storedPhotoUrl)
        }
    }

    override suspend fun getUserProfile(): UserProfile {
        // The cache counts as fresh for 120000 ms; for example, a profile cached 90000 ms ago is
        // reused, while one cached 130000 ms ago is refetched.
        val cachedUserProfile: UserProfile? = if (userProfileCache.userProfile != null
            && System.currentTimeMillis() - userProfileCache.cacheTime < TimeUnit.MINUTES.toMillis(2)) {
            userProfileCache.userProfile
        } else {
            null
        }

        // Debug builds request every feature; other builds pass null for the feature argument.
        val appFeature = if (BuildConfig.BUILD_TYPE == "debug") AppFeature.AllFeatures.feature else null

        return if (cachedUserProfile != null) {
            cachedUserProfile
        } else {
            with(ErrorTransformer.defaultTransformers) {
                tryTransformOrThrow {
                    val userProfile = unifiedApi.getUser(appFeature).toUserProfile()
                    // The cache is filled before the analytics, preferences and region steps, so
                    // if updateRegion fails the new profile stays cached even though the call
                    // throws.
                    userProfileCache.cacheTime = System.currentTimeMillis()
                    userProfileCache.userProfile = userProfile

                    //Update analytics
                    analyticsManager.updateProfile(userProfile)
                    userPreferences.appFeature = userProfile.appFeature.feature
                    userPreferences.locationFeatures = userProfile.locationFeatures.toSet()

                    // Runs its own wrapped call inside this one, so a region error is transformed
                    // once there and then again by the outer wrapper.
                    updateRegion()

                    userProfile
                }
            }
        }
    }

    override fun isUserLoggedIn(): Boolean {
        // Both conditions must hold: a platform account alone, without the preference flag, does
        // not count as logged in.
        return androidAccountManager.account != null
            && userPreferences.prefs.getBoolean("IS_LOGGED_IN", false)
    }

    override suspend fun login(user: SocialAccountUser) {
        //Whenever a login occurs, clear the user profile cache
        userProfileCache.clear()

        val credentials = with(ErrorTransformer.oAuthTransformers) {
            tryTransformOrThrow {
                authApi.socialLogin(
                    SocialAuth(
                        providerAccessToken = user.providerToken,
                        providerKey = user.providerKey
                    )
                )
            }
        }
        // Social logins store the provider's photo URL alongside the tokens.
        persistCredentials(user.email, user.profilePhotoUrl, credentials)

        //Flag user as logged into the app
        userPreferences.setIsUserLoggedIn(true)
        userPreferences.setIsUserLoggedInWith3rdPartyApp(true)
    }

    override suspend fun logout(keepLoginData: Boolean) {
        //Erase all fields
        if (keepLoginData.not()) {
            // The full wipe also invalidates the key stored under "PASSWORD", so any password
            // encrypted with it cannot be decrypted afterward.
            logoutUseCase()
            cryptoManager.invalidateSecretKey("PASSWORD")
            Timber.i("All data has been erased")
        } else {
            //Erase all fields but the login data
            val enabledBiometrics = userPreferences.enabledBiometrics
            val username = userPreferences.username
            val encryptedPassword = userPreferences.prefs.getString("ENCRYPTED_PASSWORD", "") ?: ""
            val passwordIntializationVector =
                userPreferences.prefs.getString("PASSWORD_INITIALIZATIONVECTOR", "") ?: ""
            logoutUseCase()
            with(userPreferences) {
                this.enabledBiometrics = enabledBiometrics
                this.username = username
                passwordInitializationVector = passwordIntializationVector
                this.encryptedPassword = encryptedPassword
            }
            Timber.i("All data has been erased")
        }
    }

    override suspend fun register(user: NewUser) {
        with(ErrorTransformer.defaultTransformers) {
            tryTransformOrThrow {
                unifiedApi.register(user)
            }
        }
    }

    override suspend fun updateProfilePicture(file: File): UserProfilePicture {
        val userProfile = getUserProfile()
        return with(ErrorTransformer.defaultTransformers) {
            tryTransformOrThrow {
                unifiedApi.updateProfilePicture(
                    userProfile.uuid.toRequestBody(),
                    MultipartBody.Part.createFormData("profile_picture", file.name, file.asRequestBody())
                )
            }
        }
    }

    private fun persistCredentials(email: String, profilePhotoUrl: String?, credentials: ApiAuthCredentials) {
        // The cast assumes the injected manager is AndroidAccountManagerImpl; any other
        // implementation makes this throw ClassCastException.
        val accountManagerImpl = androidAccountManager as AndroidAccountManagerImpl
        // The account is keyed by email and added with no password and no user data bundle; the
        // tokens are then stored separately as user data.
        accountManagerImpl.accountManager.addAccountExplicitly(
            Account(email, accountManagerImpl.authAccountType),
            null,
            null
        )
        accountManagerImpl.saveUserData("key_access_token", credentials.accessToken)
        accountManagerImpl.saveUserData("key_refresh_token", credentials.refreshToken)
        // May be null, as it is for password logins.
        accountManagerImpl.saveUserData("key_profile_photo_url", profilePhotoUrl)
    }

    override suspend fun refreshAccountToken(): ApiAuthCredentials {
        val androidAccount = androidAccountManager.androidAccount
        return try {
            // Thrown inside the try, so a missing account is logged and rethrown just like a
            // network failure.
            if (androidAccount == null) {
                throw NetworkError.Data.Null("No account exists")
            }
            with(ErrorTransformer.oAuthTransformers) {
                tryTransformOrThrow {
                    authApi.refresh(
                        refreshToken = androidAccount.refreshToken,
                        grantType = LoginGrantType.REFRESH_TOKEN.type
                    )
                }
            }.also {
                // The new credentials overwrite the stored tokens on the same account, keeping its
                // email and photo URL.
                persistCredentials(
                    email = androidAccount.email,
                    profilePhotoUrl = androidAccount.profilePhotoUrl,
                    credentials = it
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "Error refreshing auth token")
            // Rethrows the original exception unchanged after logging it.
            throw e
        }
    }

    private suspend fun updateRegion() {
        with(ErrorTransformer.defaultTransformers) {
            tryTransformOrThrow {
                // apply returns the region object itself, and the country code is stored in
                // preferences as a side effect.
                unifiedApi.getRegion().apply {
                    userPreferences.regionCountryCode = this.country
                }
            }
        }
    }

    override suspend fun updateUser(user: UpdatedUser): User {
        // The profile is read before the cache is cleared, so a fresh cached profile still
        // supplies the uid here.
        val userProfile = getUserProfile()

        //Clear the user profile cache
        userProfileCache.clear()

        return with(ErrorTransformer.defaultTransformers) {
            tryTransformOrThrow {
                unifiedApi.updateUser(
                    user.copy(
                        uid = userProfile.uid
                    )
                )
            }
        }
    }

    override suspend fun login(email: String, password: String) {
        //Whenever a login occurs, clear the user profile cache
        userProfileCache.clear()

        val credentials = with(ErrorTransformer.oAuthTransformers) {
            tryTransformOrThrow {
                authApi.login(
                    username = email,
                    password = password,
                    grantType = LoginGrantType.PASSWORD.type
                )
            }
        }
        // Password logins have no photo URL and clear the third-party login flag.
        persistCredentials(email, null, credentials)

        //Flag user as logged into the app
        userPreferences.setIsUserLoggedIn(true)
        userPreferences.setIsUserLoggedInWith3rdPartyApp(false)
    }
}

// Runs the block; on failure, passes the error through every transformer and throws
// the last result that differs both from the previous pick and from the original error.
private inline fun <T> Iterable<ErrorTransformer>.tryTransformOrThrow(block: () -> T): T {
    // Being inline, block runs in the caller's suspend context, which is why suspend API calls can
    // be made inside it.
    try {
        return block()
    } catch (e: Throwable) {
        // Every transformer sees the same original error, and the first result seeds the choice
        // even if it equals e; for example, results [e, A, A] give A, and results [A, B] give B.
        throw map { it.transform(e) }.reduce { acc, transformed ->
            if (acc == transformed || transformed == e) acc else transformed
        }
    }
}
