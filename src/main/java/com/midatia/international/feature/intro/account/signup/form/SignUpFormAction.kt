/*
 * Lists the intents the sign-up form sends to SignUpFormViewModel; RegisterClicked carries the raw
 * email and password text.
 */
package com.midatia.international.feature.intro.account.signup.form

import com.midatia.international.library.core.base.Action

sealed class SignUpFormAction : Action() {
    object Init : SignUpFormAction()
    data class RegisterClicked(val email: String, val password: String) : SignUpFormAction()
    object AlreadyHaveAnAccountClicked : SignUpFormAction()
}
