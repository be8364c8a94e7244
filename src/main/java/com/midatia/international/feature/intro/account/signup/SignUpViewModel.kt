/*
 * Turns sign-up screen actions into analytics events, loading state and one-off effects. Init only
 * logs a screen event, and SignUpClicked only asks for navigation to the form. A social login runs
 * the account store login on the injected dispatcher, records provider-based analytics, then
 * navigates home. Failures are logged, reported to analytics, and mapped into error effects by
 * handleNetworkError or a generic message. The loading indicator is hidden whatever the outcome.
 */
package com.midatia.international.feature.intro.account.signup

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.feature.user.isInvalidRequestData
import com.midatia.international.feature.user.toAnalyticsKey
import com.midatia.international.feature.user.toAuthType
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.AccountStore
import com.digicelgroup.topup.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class SignUpViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val accountStore: AccountStore,
    private val analyticsManager: AnalyticsManagerImpl
) : BaseViewModel<SignUpAction>() {

    /**
     * Single entry point for the screen's actions; only the social login branch starts a
     * coroutine.
     */
    override fun processAction(action: SignUpAction) {
        when (action) {
            is SignUpAction.Init -> {
                analyticsManager.event("login.home")
            }
            is SignUpAction.SocialLoginClicked -> {
                val currentUser = action.socialAccountUser
                // Runs in viewModelScope, so the work is cancelled with the view model; the
                // loading and effect dispatches below are made from this dispatcher.
                viewModelScope.launch(ioDispatcher) {
                    try {
                        // Showing loading inside the try lets the finally block hide it whether
                        // the login succeeds or throws.
                        dispatchLoading(DefaultLoading.Show)
                        // The analytics and navigation below run only if this call returns without
                        // throwing.
                        accountStore.login(currentUser)
                        val eventName = currentUser.providerKey.toAnalyticsKey()
                        // Providers with no analytics key skip this event but still reach the
                        // registration events and navigation.
                        eventName?.let {
                            analyticsManager.event(
                                eventName,
                                mapOf("email_address" to currentUser.email)
                            )
                        }
                        val type = currentUser.providerKey.toAuthType()
                        // Both registration events need a mapped auth type; without one,
                        // navigation home still happens.
                        type?.let {
                            analyticsManager.eventFirebase(
                                "register",
                                mapOf("auth_type" to type)
                            )
                            analyticsManager.eventAppsFlyer(
                                "af_complete_registration",
                                mapOf("af_registration_method" to type)
                            )
                        }
                        dispatchEffect(SignUpEffect.Navigation.GoToHome)
                    } catch (e: Exception) {
                        Timber.e(e, "Login failed")
                        // error_code is the exception's hash code as text, not a server status; a
                        // missing message is sent as an empty string.
                        analyticsManager.eventFirebase(
                            "register_failed",
                            mapOf(
                                "error_code" to e.hashCode().toString(),
                                "error_message" to e.message.orEmpty()
                            )
                        )
                        // Only NetworkError gets a specific mapping; any other exception shows the
                        // generic something-went-wrong text.
                        when (e) {
                            is NetworkError -> handleNetworkError(e)
                            else -> dispatchEffect(
                                SignUpEffect.Error.Generic(R.string.label_something_went_wrong)
                            )
                        }
                    } finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }
            is SignUpAction.SignUpClicked -> {
                // Navigation only; nothing is logged and no loading state changes.
                dispatchEffect(SignUpEffect.Navigation.GoToSignUpForm)
            }
        }
    }

    /**
     * Maps a network failure to exactly one error effect. For example, a Connectivity error yields
     * Generic with the no-internet text, Unauthorized yields Api with the formatted server
     * message, and other errors go through the invalid-request check below.
     */
    private fun handleNetworkError(exception: NetworkError) {
        val effect = when (exception) {
            is NetworkError.Http.Unauthorized -> SignUpEffect.Error.Api(exception.getApiMessageFormatted())
            is NetworkError.Connectivity -> {
                dispatchEffect(
                    SignUpEffect.Error.Generic(R.string.label_no_internet_connection)
                )
                // Returns early because this branch has already dispatched its own effect and
                // gives no value to the shared dispatch at the end.
                return
            }
            else -> {
                // Unauthorized is matched first, so it never reaches this check. BadRequest
                // carries the raw errorMessage, while Api carries the formatted message.
                when {
                    exception.isInvalidRequestData() -> SignUpEffect.Error.BadRequest(exception.errorMessage)
                    else -> SignUpEffect.Error.Api(exception.getApiMessageFormatted())
                }
            }
        }
        dispatchEffect(effect)
    }

}
