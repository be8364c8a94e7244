/*
 * Drives the sign-in screen. processAction handles each SignInAction, and both login actions run
 * on ioDispatcher inside viewModelScope. Each one calls AccountStore, sends analytics events and
 * then emits either a navigation effect or an error effect. Loading is shown before the login call
 * and hidden in a finally block, so it closes on success, on failure and when validation stops
 * early. Both login paths map NetworkError types to SignInEffect.Error variants in the same way.
 * UserPreferences sets the initial biometric flag and decides where a successful email login goes.
 */
package com.midatia.international.feature.intro.account.signin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.digicelgroup.topup.R
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.feature.user.isInvalidRequestData
import com.midatia.international.feature.user.toAnalyticsKey
import com.midatia.international.feature.user.toAuthType
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.AccountStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class SignInViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val accountStore: AccountStore,
    private val analyticsManager: AnalyticsManagerImpl,
    private val userPreferences: UserPreferences
) : BaseViewModel<SignInAction>() {

    /**
     * init seeds this once from preferences, and nothing in this class updates it afterwards, so
     * it reflects the setting at creation time.
     */
    val isBiometricSignInAvailable: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        isBiometricSignInAvailable.value = userPreferences.enabledBiometrics
    }

    override fun processAction(action: SignInAction) {
        when (action) {
            is SignInAction.Init -> {
                // Only records the screen-view event and changes no state.
                analyticsManager.event("login.home")
            }
            is SignInAction.LoginClicked -> viewModelScope.launch(ioDispatcher) {
                val username = action.email
                val password = action.password
                // Validation runs inside the try, so the finally still sends Hide on the
                // empty-field paths, where Show was never sent.
                try {
                    // isEmpty rejects only zero-length text, so a value made of spaces reaches the
                    // login call. The email is checked first, so when both fields are empty only
                    // InvalidEmail is emitted.
                    if (username.isEmpty()) {
                        dispatchEffect(SignInEffect.Error.InvalidEmail)
                    } else if (password.isEmpty()) {
                        dispatchEffect(SignInEffect.Error.InvalidPassword)
                    } else {
                        dispatchLoading(DefaultLoading.Show)
                        // An exception here skips the analytics and navigation below and goes
                        // straight to the catch block.
                        accountStore.login(username, password)
                        analyticsManager.event("login.email", mapOf("email_address" to username))
                        analyticsManager.eventFirebase("login", mapOf("auth_type" to "email"))
                        analyticsManager.eventAppsFlyer("af_login", mapOf("af_registration_method" to "email"))
                        // A user without biometrics enabled is sent to set them up, carrying the
                        // credentials just verified. For example, enabledBiometrics false leads to
                        // GoToBiometrics(username, password), and true leads to GoToHome.
                        if (userPreferences.enabledBiometrics.not()) {
                            dispatchEffect(SignInEffect.Navigation.GoToBiometrics(username, password))
                        } else {
                            dispatchEffect(SignInEffect.Navigation.GoToHome)
                        }
                    }
                } catch (throwable: Exception) {
                    Timber.e(throwable, "Login failed")

                    // error_code is the exception object's hash code as a decimal string, and a
                    // null message becomes an empty string.
                    analyticsManager.eventFirebase(
                        "login_failed",
                        mapOf(
                            "error_code" to throwable.hashCode().toString(),
                            "error_message" to (throwable.message ?: "")
                        )
                    )
                    // Unauthorized is tested first, so a 401 never reaches isInvalidRequestData.
                    // Connectivity errors get the no-internet string, and all other NetworkError
                    // subtypes fall into else.
                    if (throwable is NetworkError) {
                        when (throwable) {
                            is NetworkError.Http.Unauthorized -> {
                                // A null apiError makes this comparison false, so the user sees
                                // the formatted API message instead of InvalidCredentials.
                                if (throwable.apiError?.type == "invalid_credentials") {
                                    dispatchEffect(SignInEffect.Error.InvalidCredentials(throwable.errorMessage))
                                } else {
                                    dispatchEffect(SignInEffect.Error.Api(throwable.getApiMessageFormatted()))
                                }
                            }
                            is NetworkError.Connectivity -> {
                                dispatchEffect(SignInEffect.Error.Generic(R.string.label_no_internet_connection))
                            }
                            else -> {
                                // Of the remaining network errors, only those flagged as invalid
                                // request data get BadRequest with the raw error message. The rest
                                // get the formatted API message.
                                if (throwable.isInvalidRequestData()) {
                                    dispatchEffect(SignInEffect.Error.BadRequest(throwable.errorMessage))
                                } else {
                                    dispatchEffect(SignInEffect.Error.Api(throwable.getApiMessageFormatted()))
                                }
                            }
                        }
                    } else {
                        // Failures that are not network errors get a fixed string resource instead
                        // of the exception text.
                        dispatchEffect(SignInEffect.Error.Generic(R.string.label_something_went_wrong))
                    }
                } finally {
                    // Runs after success, after failure and after the empty-field paths alike.
                    dispatchLoading(DefaultLoading.Hide)
                }
            }
            is SignInAction.SocialLoginClicked -> viewModelScope.launch(ioDispatcher) {
                val user = action.socialAccountUser
                try {
                    dispatchLoading(DefaultLoading.Show)
                    accountStore.login(user)
                    // Each analytics call runs only when the provider key maps to a non-null
                    // analytics key or auth type, so an unmapped provider still logs in, just
                    // without these events.
                    user.providerKey.toAnalyticsKey()?.let { analyticsManager.event(it, mapOf("email_address" to user.email)) }
                    user.providerKey.toAuthType()?.let { authType ->
                        analyticsManager.eventFirebase("login", mapOf("auth_type" to authType))
                        analyticsManager.eventAppsFlyer("af_login", mapOf("af_registration_method" to authType))
                    }
                    dispatchEffect(SignInEffect.Navigation.GoToHome)
                } catch (throwable: Exception) {
                    Timber.e(throwable, "Login failed")

                    analyticsManager.eventFirebase(
                        "login_failed",
                        mapOf(
                            "error_code" to throwable.hashCode().toString(),
                            "error_message" to (throwable.message ?: "")
                        )
                    )
                    // Error mapping matches the email path exactly, including the
                    // invalid_credentials check and the fallbacks to the formatted API message.
                    if (throwable is NetworkError) {
                        when (throwable) {
                            is NetworkError.Http.Unauthorized -> {
                                if (throwable.apiError?.type == "invalid_credentials") {
                                    dispatchEffect(SignInEffect.Error.InvalidCredentials(throwable.errorMessage))
                                } else {
                                    dispatchEffect(SignInEffect.Error.Api(throwable.getApiMessageFormatted()))
                                }
                            }
                            is NetworkError.Connectivity -> {
                                dispatchEffect(SignInEffect.Error.Generic(R.string.label_no_internet_connection))
                            }
                            else -> {
                                if (throwable.isInvalidRequestData()) {
                                    dispatchEffect(SignInEffect.Error.BadRequest(throwable.errorMessage))
                                } else {
                                    dispatchEffect(SignInEffect.Error.Api(throwable.getApiMessageFormatted()))
                                }
                            }
                        }
                    } else {
                        dispatchEffect(SignInEffect.Error.Generic(R.string.label_something_went_wrong))
                    }
                } finally {
                    dispatchLoading(DefaultLoading.Hide)
                }
            }
            is SignInAction.BiometricClicked -> TODO()
        }
    }
}
