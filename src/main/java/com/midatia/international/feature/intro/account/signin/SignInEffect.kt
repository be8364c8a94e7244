package com.midatia.international.feature.intro.account.signin

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect

/**
 * One-time events emitted by [SignInViewModel] for navigation and error handling.
 */
sealed class SignInEffect : Effect() {

    sealed class Navigation : SignInEffect() {
        data class GoToBiometrics(val username: String, val password: String) : Navigation()
        object GoToHome : Navigation()
    }

    /**
     * Api, BadRequest and InvalidCredentials carry server text that may be null, while Generic
     * carries a string resource id.
     */
    sealed class Error : SignInEffect() {
        object InvalidEmail : Error()
        object InvalidPassword : Error()
        data class InvalidCredentials(val message: String?) : Error()
        data class Api(val message: String?) : Error()
        data class BadRequest(val message: String?) : Error()
        data class Generic(@StringRes val messageRes: Int) : Error()
    }
}
