/*
 * Defines every output of the change-password flow: field errors, navigation targets, and a
 * request to update biometrics using the new credentials.
 */
package com.midatia.international.feature.settings.change_password

import com.midatia.international.library.core.base.Effect

sealed class ChangePasswordEffect : Effect() {

    sealed class Error : ChangePasswordEffect() {
        object CurrentPasswordInvalid : Error()
        object NewPasswordInvalid : Error()
        object PasswordsMustMatch : Error()
        /**
         * The message is nullable, so a bad request may arrive without text.
         */
        data class BadRequest(val message: String?) : Error()
    }

    sealed class Navigation : ChangePasswordEffect() {
        object RequestBiometricsUpdate : Navigation()
        object GoToChangeSuccessful : Navigation()
        object GoToChangeSuccessfulBiometricsDisabled : Navigation()
    }

    /**
     * Carries a callback that accepts a suspending block, so the receiver hands its suspending
     * work to it to run.
     */
    data class UpdateBiometrics(
        val username: String,
        val password: String,
        val backgroundThreadExecutor: (suspend () -> Unit) -> Unit
    ) : ChangePasswordEffect()
}
