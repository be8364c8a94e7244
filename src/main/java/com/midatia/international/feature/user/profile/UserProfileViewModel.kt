/*
 * Drives the user profile screen by turning each incoming action into loading, state and one-off
 * effect dispatches, running the network and file work on the injected IO dispatcher. Fetching
 * loads the country list and the profile, emits them together, and then loads the profile picture
 * in a second coroutine. Saving checks the date of birth and the email locally first. If both
 * pass, it uploads any new picture, stores its URL in the preferences and then updates the user.
 * Server-side field errors from a bad request are mapped back to per-field effects.
 */
package com.midatia.international.feature.user.profile

import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.event
import com.midatia.international.feature.user.toUpdatedUser
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.extension.toBitmap
import com.midatia.international.library.core.util.INPUT_DOB_API_FORMAT_REGEX
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.UserProfile
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.network.exception.NetworkError.Http
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.AccountStore
import com.midatia.international.library.data.store.CountriesStoreImpl
import com.midatia.international.library.data.util.EmailVerifier
import com.midatia.international.library.data.util.UriParse
import com.digicelgroup.topup.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class UserProfileViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val countriesStore: CountriesStoreImpl,
    private val accountStore: AccountStore,
    private val analyticsManager: AnalyticsManagerImpl,
    private val emailVerifier: EmailVerifier,
    private val uriParse: UriParse,
    val userPreferences: UserPreferences,
    ) : BaseViewModel<UserProfileAction>(){

    /**
     * Init only records the screen analytics event and dispatches nothing to the UI.
     */
    override fun processAction(action: UserProfileAction) {
        when (action) {
            is UserProfileAction.Init -> {
                analyticsManager.event("screen.settings")
            }
            is UserProfileAction.FetchProfile -> fetchProfile()
            is UserProfileAction.UpdateUserProfile -> onSaveProfile(action.userProfile, action.profilePicture)
            is UserProfileAction.PrepareNewPicture -> onPrepareNewPicture(action.profileImageUri)
        }
    }

    /**
     * The Hide loading sits in finally, so the picture spinner closes on success, on a null bitmap
     * and on any exception.
     */
    private fun onPrepareNewPicture(profileImageUri: Uri) = viewModelScope.launch(ioDispatcher) {
        try {
            dispatchLoading(UserProfileLoading.NewPicture.Show)
            // Decoding goes through the context held by uriParse, and a null result is reported
            // with the same generic message as a thrown exception.
            val profileBitmap = profileImageUri.toBitmap(uriParse.context)
            if (profileBitmap == null) {
                dispatchEffect(UserProfileEffect.PictureUpdateError.Generic(R.string.label_something_went_wrong))
            } else {
                dispatchState(UserProfileState.ProfileNewPicture(profileBitmap))
            }
        } catch (e: Exception) {
            dispatchEffect(UserProfileEffect.PictureUpdateError.Generic(R.string.label_something_went_wrong))
            Timber.w(e, "Unable to prepare the new picture")
        } finally {
            dispatchLoading(UserProfileLoading.NewPicture.Hide)
        }
    }

    // An empty date of birth is accepted; otherwise it must match the API format and be a real dd-MM-yyyy date
    private fun isDobValid(dateOfBirth: String): Boolean {
        if (dateOfBirth.isBlank()) return true
        if (!INPUT_DOB_API_FORMAT_REGEX.matches(dateOfBirth)) return false
        return try {
            val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            // With lenient parsing off, a date such as 31-02-2020 that passes the pattern throws
            // ParseException instead of rolling over into March.
            format.isLenient = false
            format.parse(dateOfBirth)
            true
        } catch (e: ParseException) {
            false
        }
    }

    private fun onSaveProfile(
        userProfile: UserProfile,
        profilePicture: Uri?,
    ){
        // Only the first failing check is reported, date before email, and no coroutine or loading
        // indicator starts when validation fails.
        when{
            !isDobValid(userProfile.dateOfBirth) -> dispatchEffect(
                UserProfileEffect.FieldValidation.Date(
                    R.string.label_invalid_dob
                )
            )
            // A blank email fails this pattern, so unlike the date of birth, the email is
            // effectively required.
            !Patterns.EMAIL_ADDRESS.matcher(userProfile.email).matches() ->
                dispatchEffect(UserProfileEffect.FieldValidation.Email(R.string.label_please_enter_a_valid_email))
            else -> {
                viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(DefaultLoading.Show)
                        // The upload is skipped when there is no picture or when toFile yields
                        // null. Because it runs before updateUser, a NetworkError from the upload
                        // means the profile fields are not sent at all.
                        profilePicture?.let { uriParse.toFile(it) }?.let{ picture ->
                            userPreferences.profilePictureUrl =
                                accountStore.updateProfilePicture(picture).profilePictureUrl.orEmpty()
                        }
                        // The profile-updated effect is dispatched only if both remote calls
                        // returned without throwing.
                        accountStore.updateUser(userProfile.toUpdatedUser())
                        dispatchEffect(UserProfileEffect.Navigation.GoToProfileUpdated(R.string.label_profile_updated))
                    } catch (e: NetworkError) {
                        Timber.w(e, "Unable to update user profile")
                        val isRequestDataError =
                            e is Http.BadRequest && e.apiError?.type == "request_data_error"
                        if (isRequestDataError) {
                            requestDataError(e)
                        } else {
                            dispatchEffect(UserProfileEffect.Error.Generic(e.errorResId))
                        }
                    }finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }
        }
    }

    private fun fetchProfile() {
        viewModelScope.launch(ioDispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)

                // Countries and profile are fetched one after the other, so a failure in either
                // emits the error state and no profile data.
                val countries = countriesStore.getProfileCountries()
                val userProfile = accountStore.getUserProfile()
                // userCountry is null when no country has the profile's two-letter code.
                val country = countries.firstOrNull {
                    it.codeTwoChars == userProfile.countryCodeTwoChars
                }

                dispatchState(
                    UserProfileState.ProfileData(
                        countries = countries,
                        userCountry = country,
                        profile = userProfile
                    )
                )
                // This only launches another coroutine, so the finally below hides the loading
                // without waiting for the picture.
                fetchProfilePicture(userProfile)
            } catch (e: NetworkError) {
                dispatchState(UserProfileState.Error.Generic(e.errorResId))
                Timber.w(e, "Unable to fetch user")
            } finally {
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

    private fun fetchProfilePicture(userProfile: UserProfile) {
        // The URL stays empty if the request fails, and the finally still emits a ProfilePicture
        // state with that empty URL, so the UI gets a picture update either way.
        var pictureProfile = ""
        viewModelScope.launch(ioDispatcher) {
            try {
                pictureProfile =
                    accountStore.getProfilePicture(userProfile.uuid).profilePictureUrl.orEmpty()
            } catch (e: NetworkError) {
                Timber.w(e, "Unable to fetch user picture")
            } finally {
                dispatchState(
                    UserProfileState.ProfilePicture(userProfile.copy(profilePictureUrl = pictureProfile))
                )
            }
        }
    }

    private fun requestDataError(e: NetworkError){
        // Both values are null for any error that is not a BadRequest, and a null param falls
        // through to the generic effect.
        val param = (e as? Http.BadRequest)?.apiError?.param
        val message = (e as? Http.BadRequest)?.apiError?.message?.let {
            // A message that is the literal text null is treated as absent.
            if (it == "null") null else it
        }

        when(param){
            "date_of_birth" -> dispatchEffect(UserProfileEffect.FieldValidation.DateOfBirth(message))
            "first_name" -> dispatchEffect(UserProfileEffect.FieldValidation.FirstName(message))
            "last_name" -> dispatchEffect(UserProfileEffect.FieldValidation.LastName(message))
            else -> dispatchEffect(UserProfileEffect.Error.Generic(e.errorResId))
        }
    }
}
