/*
 * Checks a password change request, sends it to the account store on the IO dispatcher, and then
 * leads the screen through a biometrics follow-up when biometric login is on. Results reach the UI
 * only as dispatched effects and loading states. A successful change with biometrics on keeps the
 * username and new password in two fields, wipes the stored biometric data and asks the UI to
 * update it. The UI is then expected to send UpdateBiometrics, which reads those fields, and later
 * BiometricsUpdateRejected or BiometricsUpdateFinished, each of which ends in a navigation effect.
 */
package com.midatia.international.feature.settings.change_password

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.util.RegexUtil
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.AccountStore
import com.example.android.biometricauth.CryptographyManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * View model for changing the user password.
 */
class ChangePasswordViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val userPreferences: UserPreferences,
    private val accountStore: AccountStore,
    val cryptoManager: CryptographyManager,
) : BaseViewModel<ChangePasswordAction>() {

    /**
     * Set only in the biometrics branch of a successful save, so an UpdateBiometrics action
     * arriving before that finds null here.
     */
    private var usernameForBiometrics: String? = null
    private var newPasswordForBiometrics: String? = null

    override fun processAction(action: ChangePasswordAction) {
        when (action) {
            is ChangePasswordAction.SaveClicked -> viewModelScope.launch(ioDispatcher) {
                try {
                    // The checks run in order and the first failure wins. For example, an empty
                    // current password together with mismatched new passwords reports only
                    // CurrentPasswordInvalid.
                    when {
                        action.currentPassword.isNullOrEmpty() -> {
                            dispatchEffect(ChangePasswordEffect.Error.CurrentPasswordInvalid)
                        }
                        !RegexUtil.passwordFitsRequirements(action.newPassword) -> {
                            dispatchEffect(ChangePasswordEffect.Error.NewPasswordInvalid)
                        }
                        // An empty confirmation is reported as a mismatch, not as an error of its
                        // own.
                        action.passwordConfirmation.isNullOrEmpty() ||
                                action.newPassword != action.passwordConfirmation -> {
                            dispatchEffect(ChangePasswordEffect.Error.PasswordsMustMatch)
                        }
                        else -> {
                            dispatchLoading(DefaultLoading.Show)

                            // If this throws NetworkError, nothing below runs and the catch
                            // reports BadRequest with the error's message instead.
                            accountStore.changePassword(
                                action.currentPassword,
                                action.newPassword,
                                action.passwordConfirmation,
                            )

                            if (userPreferences.enabledBiometrics) {
                                // The username must be read before invalidateBiometrics writes
                                // blank values to the preferences. Swapping these steps would lose
                                // it.
                                usernameForBiometrics = userPreferences.username
                                newPasswordForBiometrics = action.newPassword

                                invalidateBiometrics()

                                dispatchEffect(ChangePasswordEffect.Navigation.RequestBiometricsUpdate)
                            } else {
                                dispatchEffect(ChangePasswordEffect.Navigation.GoToChangeSuccessful)
                            }
                        }
                    }
                } catch (e: NetworkError) {
                    Timber.w(e, "Password change failed")
                    dispatchEffect(ChangePasswordEffect.Error.BadRequest(e.errorMessage))
                } finally {
                    // This runs on every path, including validation failures where Show was never
                    // dispatched, so Hide can arrive without a matching Show.
                    dispatchLoading(DefaultLoading.Hide)
                }
            }
            ChangePasswordAction.UpdateBiometrics -> {
                try {
                    // If either stored value is missing, the IllegalStateException is caught below
                    // and only logged, so the UI receives no effect. The lambda lets the receiver
                    // run a suspend block in viewModelScope on the IO dispatcher.
                    dispatchEffect(
                        ChangePasswordEffect.UpdateBiometrics(
                            usernameForBiometrics ?: throw IllegalStateException(),
                            newPasswordForBiometrics ?: throw IllegalStateException(),
                        ) { actionToInvoke: suspend () -> Unit ->
                            viewModelScope.launch(ioDispatcher) {
                                actionToInvoke()
                            }
                        }
                    )
                } catch (e: IllegalStateException) {
                    Timber.e("Username or password was not set when updating biometrics after password change.")
                }
            }
            ChangePasswordAction.BiometricsUpdateRejected -> {
                // The save branch has already called this once, so this call repeats the same
                // writes.
                invalidateBiometrics()
                dispatchEffect(ChangePasswordEffect.Navigation.GoToChangeSuccessfulBiometricsDisabled)
            }
            is ChangePasswordAction.BiometricsUpdateFinished -> {
                if (action.successful) {
                    dispatchEffect(ChangePasswordEffect.Navigation.GoToChangeSuccessful)
                } else {
                    // A failed update leaves biometrics disabled, the same as a rejected one.
                    invalidateBiometrics()
                    dispatchEffect(ChangePasswordEffect.Navigation.GoToChangeSuccessfulBiometricsDisabled)
                }
            }
        }
    }

    /**
     * Called after a change with biometrics on, and again when the update is rejected or fails. It
     * turns the flag off, blanks the three stored credential fields and passes "PASSWORD" to
     * invalidateSecretKey.
     */
    fun invalidateBiometrics() {
        // Disable biometrics, clear stored credentials and invalidate the secret key
        userPreferences.enabledBiometrics = false
        userPreferences.username = ""
        userPreferences.encryptedPassword = ""
        userPreferences.passwordInitializationVector = ""
        cryptoManager.invalidateSecretKey("PASSWORD")
    }
}
