/*
 * Defines every input the change-password flow accepts: a save request carrying the three password
 * fields, and three signals about updating biometrics.
 */
package com.midatia.international.feature.settings.change_password

import com.midatia.international.library.core.base.Action

sealed class ChangePasswordAction : Action() {
    data class BiometricsUpdateFinished(val successful: Boolean) : ChangePasswordAction()
    object UpdateBiometrics : ChangePasswordAction()
    object BiometricsUpdateRejected: ChangePasswordAction()
    /**
     * Each field is nullable, so whatever handles it must cope with an absent entry.
     */
    data class SaveClicked(
        val currentPassword: String?,
        val newPassword: String?,
        val passwordConfirmation: String?
    ) : ChangePasswordAction()
}
