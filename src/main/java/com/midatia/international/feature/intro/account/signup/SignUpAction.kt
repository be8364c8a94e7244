/*
 * Lists the inputs the sign-up view model accepts: screen start, the sign-up button, and a
 * finished social login carrying its user.
 */
package com.midatia.international.feature.intro.account.signup

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.extension.SocialAccountUser

sealed class SignUpAction : Action() {
    object Init : SignUpAction()
    object SignUpClicked : SignUpAction()
    data class SocialLoginClicked(val socialAccountUser: SocialAccountUser) : SignUpAction()
}
