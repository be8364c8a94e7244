/*
 * Sealed hierarchy of the sign-up form's one-time outcomes, split into navigation targets and
 * errors, so a `when` over either branch can cover every case.
 */
package com.midatia.international.feature.intro.account.signup.form

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect

/**
 * One-time events emitted by [SignUpFormViewModel] for navigation and error handling.
 */
sealed class SignUpFormEffect : Effect() {

    sealed class Navigation : SignUpFormEffect() {
        /**
         * Hands the typed username and password on to the biometrics step.
         */
        data class GoToBiometrics(val username: String, val password: String) : Navigation()
        object GoToSignIn : Navigation()
    }

    /**
     * Unlike the sign-in errors, InvalidCredentials here carries no message; Api and BadRequest
     * carry server text that may be null.
     */
    sealed class Error : SignUpFormEffect() {
        object InvalidCredentials : Error()
        object InvalidEmail : Error()
        object InvalidPassword : Error()
        data class Api(val message: String?) : Error()
        data class BadRequest(val message: String?) : Error()
        data class Generic(@StringRes val messageRes: Int) : Error()
    }
}
