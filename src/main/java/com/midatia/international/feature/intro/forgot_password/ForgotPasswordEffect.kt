/*
 * Declares the closed set of forgot-password effects, split into navigation and error branches, so
 * that the fragment's nested when blocks can match them exhaustively.
 */
package com.midatia.international.feature.intro.forgot_password

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect
import com.digicelgroup.topup.R

/**
 * One-time events emitted by [ForgotPasswordViewModel] for navigation and error handling.
 */
sealed class ForgotPasswordEffect : Effect() {

    sealed class Navigation : ForgotPasswordEffect() {
        object GoToResetSuccessful : Navigation()
    }

    sealed class Error : ForgotPasswordEffect() {

        object InvalidEmail : Error()
        /**
         * Defaults to the generic error string when no message is given.
         */
        data class Generic(@StringRes val messageRes: Int = R.string.label_something_went_wrong) : Error()
    }
}
