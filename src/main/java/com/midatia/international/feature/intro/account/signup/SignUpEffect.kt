/*
 * Defines the one-off outcomes the sign-up view model emits: navigation targets, and errors
 * carrying either a server message or a string resource.
 */
package com.midatia.international.feature.intro.account.signup

import com.midatia.international.library.core.base.Effect

sealed class SignUpEffect : Effect() {

    sealed class Navigation : SignUpEffect() {
        object GoToHome : Navigation()
        object GoToSignUpForm : Navigation()
    }

    sealed class Error : SignUpEffect() {
        data class Api(val message: String?) : Error()
        data class BadRequest(val message: String?) : Error()
        data class Generic(val messageRes: Int) : Error()
    }

}
