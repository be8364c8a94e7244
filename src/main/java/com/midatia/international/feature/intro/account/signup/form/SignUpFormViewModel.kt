/*
 * Turns sign-up form actions into effects and loading states through BaseViewModel's dispatch
 * calls. Init logs an analytics event, and AlreadyHaveAnAccountClicked dispatches navigation to
 * sign-in. RegisterClicked validates the credentials, then on the IO dispatcher registers, logs in
 * and reports analytics before dispatching navigation to biometrics with the same credentials. Any
 * exception in that sequence is logged, reported and mapped to an error effect, and the loading
 * indicator is then hidden.
 */
package com.midatia.international.feature.intro.account.signup.form

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.feature.user.isInvalidRequestData
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.util.RegexUtil
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.NewUser
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.AccountStore
import com.digicelgroup.topup.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class SignUpFormViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val accountStore: AccountStore,
    private val analyticsManager: AnalyticsManagerImpl
) : BaseViewModel<SignUpFormAction>() {

    /**
     * Maps a network failure to an error effect. Unauthorized shows the formatted API message and
     * Connectivity shows the no-internet string. Other errors show the raw errorMessage as
     * BadRequest when isInvalidRequestData is true, and otherwise the formatted API message.
     */
    private fun handleNetworkError(e: NetworkError) {
        when (e) {
            is NetworkError.Http.Unauthorized   -> dispatchEffect(SignUpFormEffect.Error.Api(e.getApiMessageFormatted()))
            is NetworkError.Connectivity             -> dispatchEffect(SignUpFormEffect.Error.Generic(R.string.label_no_internet_connection))
            else                              -> {
                if (e.isInvalidRequestData()) {
                    dispatchEffect(SignUpFormEffect.Error.BadRequest(e.errorMessage))
                } else {
                    dispatchEffect(SignUpFormEffect.Error.Api(e.getApiMessageFormatted()))
                }
            }
        }
    }

    override fun processAction(action: SignUpFormAction) {
        when (action) {
            is SignUpFormAction.Init -> {
                // Init only logs the login.home event and dispatches no effect.
                analyticsManager.event("login.home")
            }
            is SignUpFormAction.RegisterClicked -> {
                val email = action.email
                val password = action.password

                // Validation and network calls run in viewModelScope on the injected dispatcher,
                // so the work is cancelled when the view model is cleared.
                viewModelScope.launch(ioDispatcher) {
                    try {
                        // An empty email fails before the regex runs; the password is checked
                        // separately so that both failures can be reported together.
                        val isEmailValid = email.isNotEmpty() && RegexUtil.emailRegex.matches(email)
                        val isPasswordValid = RegexUtil.passwordFitsRequirements(password)

                        // Order matters: the combined case must come first, or a form with both
                        // fields wrong would report only the email error. For example, an empty
                        // email with a bad password yields InvalidCredentials.
                        when {
                            !isEmailValid && !isPasswordValid -> {
                                dispatchEffect(SignUpFormEffect.Error.InvalidCredentials)
                            }
                            !isEmailValid -> {
                                dispatchEffect(SignUpFormEffect.Error.InvalidEmail)
                            }
                            !isPasswordValid -> {
                                dispatchEffect(SignUpFormEffect.Error.InvalidPassword)
                            }
                            else -> {
                                dispatchLoading(DefaultLoading.Show)
                                // passwordConfirmation reuses the same password, since the form
                                // supplies only one password value.
                                accountStore.register(
                                    NewUser(
                                        email = email,
                                        password = password,
                                        passwordConfirmation = password
                                    )
                                )
                                // Login reuses the registration credentials; if register throws,
                                // login, analytics and navigation are all skipped and the catch
                                // block takes over.
                                accountStore.login(email = email, password = password)
                                analyticsManager.event("login.email", mapOf("email_address" to email))
                                analyticsManager.eventFirebase("register", mapOf("auth_type" to "email"))
                                analyticsManager.eventAppsFlyer("af_complete_registration", mapOf("af_registration_method" to "email"))
                                analyticsManager.eventAppsFlyer("af_login", mapOf("af_registration_method" to "email"))
                                dispatchEffect(
                                    SignUpFormEffect.Navigation.GoToBiometrics(
                                        username = email,
                                        password = password
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        Timber.w(e, "Registration failed")
                        // The reported error_code is the exception's hashCode, and a null message
                        // is sent as an empty string.
                        analyticsManager.eventFirebase("register_failed", mapOf("error_code" to e.hashCode().toString(), "error_message" to (e.message ?: "")))
                        // NetworkError subtypes get specific messages; any other exception shows
                        // the generic something-went-wrong string.
                        when (e) {
                            is NetworkError -> handleNetworkError(e)
                            else            -> dispatchEffect(SignUpFormEffect.Error.Generic(R.string.label_something_went_wrong))
                        }
                    } finally {
                        // Runs after success, validation errors and failures alike, so Hide is
                        // dispatched even when Show never was.
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }
            is SignUpFormAction.AlreadyHaveAnAccountClicked -> dispatchEffect(SignUpFormEffect.Navigation.GoToSignIn)
        }
    }
}
