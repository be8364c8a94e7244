package com.midatia.international.library.data.extension

import com.facebook.login.LoginResult

/**
 * The outcome of a Facebook login, as the login callback reports it.
 */
sealed class FbLoginState {

    data class Success(val result: LoginResult) : FbLoginState()

    object Cancel : FbLoginState()

    object Error : FbLoginState()
}
