/*
 * Lists the inputs the sign-in screen sends to its view model: screen start, email and password
 * login, social login and the biometric button.
 */
package com.midatia.international.feature.intro.account.signin

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.extension.SocialAccountUser

sealed class SignInAction : Action() {
    object Init : SignInAction()
    data class LoginClicked(val email: String, val password: String) : SignInAction()
    data class SocialLoginClicked(val socialAccountUser: SocialAccountUser) : SignInAction()
    object BiometricClicked : SignInAction()
}
