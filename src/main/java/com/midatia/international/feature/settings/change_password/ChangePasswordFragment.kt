/*
 * Runs the change-password screen. It turns the three password fields into a save action for the
 * view model and draws the view model's effects and loading state back onto the views. Field
 * errors mark and focus the input at fault. Request errors show an alert. After a successful
 * change the screen may offer to refresh stored biometric credentials, hand the prompt to the
 * injected biometrics controller, and report the outcome back to the view model as actions.
 */
package com.midatia.international.feature.settings.change_password

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.feature.user.observe
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.account.BiometricsController
import com.midatia.international.library.ui_components.account.BiometricsControllerImpl
import com.midatia.international.library.ui_components.component.MidatiaBottomSheet
import com.midatia.international.library.ui_components.component.MidatiaBottomSheetModel
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.extension.clearErrorOnTextChange
import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.midatia.international.library.ui_components.showAlertError
import com.midatia.international.library.ui_components.showAlertInfo
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class ChangePasswordFragment : Hilt_ChangePasswordFragment(R.layout.fragment_change_password) {

    /**
     * Scoped to this fragment through viewModels(), so it lives across configuration changes and
     * is shared by every handler here.
     */
    val viewModel by viewModels<ChangePasswordViewModel>()

    /**
     * Filled by Hilt field injection; used only to run the biometric prompt for the
     * UpdateBiometrics effect.
     */
    @Inject
    lateinit var biometricsController: BiometricsController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).setupWithNavController(findNavController())

        requireView().findViewById<TextInputLayout>(R.id.textInputNewPassword).helperText = getString(R.string.label_password_hint)
        // Only the listener is set here; the field texts are read at click time, and the view
        // model checks them and answers with effects.
        requireView().findViewById<AppCompatButton>(R.id.buttonSave).onSaveClick { old, new, confirm ->
            viewModel.processAction(ChangePasswordAction.SaveClicked(old, new, confirm))
        }

        // Each field drops the error that updateEffect set on it once the user edits it again, so
        // a stale message does not linger.
        requireView().findViewById<TextInputLayout>(R.id.textInputCurrentPassword).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputNewPassword).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputNewPasswordConfirmation).clearErrorOnTextChange()

        // Both streams are observed through viewLifecycleOwner, so the handlers work against the
        // current view, which they reach through requireView().
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)
    }

    private fun updateEffect(effect: Effect) {
        // Effect types outside ChangePasswordEffect match no branch and are ignored. A BadRequest
        // with a null or blank message falls back to the generic error text.
        when (effect) {
            is ChangePasswordEffect.Error -> when (effect) {
                // Each field error sets its message, then focuses that field and opens the
                // keyboard so the user can correct it at once.
                ChangePasswordEffect.Error.CurrentPasswordInvalid -> requireView().findViewById<TextInputLayout>(R.id.textInputCurrentPassword)
                    .also { it.error = getString(R.string.label_please_enter_a_valid_password) }.apply { focusAndShowKeyboard() }
                ChangePasswordEffect.Error.NewPasswordInvalid -> requireView().findViewById<TextInputLayout>(R.id.textInputNewPassword)
                    .also { it.error = getString(R.string.label_please_enter_a_valid_password) }.apply { focusAndShowKeyboard() }
                ChangePasswordEffect.Error.PasswordsMustMatch -> requireView().findViewById<TextInputLayout>(R.id.textInputNewPasswordConfirmation)
                    .also { it.error = getString(R.string.label_passwords_do_not_match) }.apply { focusAndShowKeyboard() }
                is ChangePasswordEffect.Error.BadRequest -> showAlertError(
                    if (!effect.message.isNullOrBlank()) effect.message else getString(R.string.label_something_went_wrong)
                )
            }

            is ChangePasswordEffect.Navigation -> when (effect) {
                // The screen navigates back only from the alert's callback, after the user has
                // seen the confirmation.
                ChangePasswordEffect.Navigation.GoToChangeSuccessful -> showAlertInfo(R.string.label_password_successfully_changed) { navigateBack() }
                // If the fragment has no context, no sheet is shown, and neither biometrics action
                // is sent.
                ChangePasswordEffect.Navigation.RequestBiometricsUpdate -> context?.let {
                    // Accepting sends UpdateBiometrics and cancelling sends
                    // BiometricsUpdateRejected. The view model picks the next effect from that
                    // answer.
                    MidatiaBottomSheet.create(
                        it,
                        MidatiaBottomSheetModel(
                            title = R.string.settings_update_biometrics_header,
                            bodyRes = R.layout.view_update_biometrics_popup,
                            positiveButtonText = R.string.settings_update_biometrics_accept,
                            negativeButtonText = R.string.settings_update_biometrics_cancel
                        ),
                        onPositiveClick = {
                            viewModel.processAction(ChangePasswordAction.UpdateBiometrics)
                        },
                        onNegativeClick = {
                            viewModel.processAction(ChangePasswordAction.BiometricsUpdateRejected)
                        }).show()
                }
                // This alert reports a password change that left the biometric credentials as they
                // were. The UpdateBiometrics effect below passes the new username and password to
                // the controller on the effect's executor. It reports
                // BiometricsUpdateFinished(true) on success, and on error it logs the code and
                // reports false.
                ChangePasswordEffect.Navigation.GoToChangeSuccessfulBiometricsDisabled -> showAlertInfo(
                    R.string.label_password_successfully_changed_biometrics_not_updated
                ) { navigateBack() }
            }
            is ChangePasswordEffect.UpdateBiometrics -> biometricsController
                .createPromptAndSaveAccountCredentials(
                    this,
                    effect.username,
                    effect.password,
                    onSuccess = {
                        viewModel.processAction(ChangePasswordAction.BiometricsUpdateFinished(true))
                    },
                    onError = {
                        Timber.d("Biometric authentication activation was unsuccessful. Error code: $it.")
                        viewModel.processAction(ChangePasswordAction.BiometricsUpdateFinished(false))
                    },
                    backgroundThreadExecutor = effect.backgroundThreadExecutor
                )
        }
    }

    /**
     * Loading types other than DefaultLoading are ignored.
     */
    private fun updateLoading(loading: Loading) {
        when (loading) {
            is DefaultLoading -> when (loading) {
                // The save button is hidden while the request runs, so it cannot be pressed again
                // until Hide brings it back.
                DefaultLoading.Show -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).showLoading()
                    requireView().findViewById<AppCompatButton>(R.id.buttonSave).visibility = View.GONE
                }
                DefaultLoading.Hide -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideLoading()
                    requireView().findViewById<AppCompatButton>(R.id.buttonSave).visibility = View.VISIBLE
                }
            }
        }
    }

    // Passes the current, new and confirmation password texts to the click handler.
    private fun AppCompatButton.onSaveClick(onClick: (String, String, String) -> Unit) {
        // The texts are read on every click, so the current, new and confirmation values are
        // always the latest ones, in that order.
        setOnClickListener {
            onClick(
                requireView().findViewById<TextInputLayout>(R.id.textInputCurrentPassword).editText?.text.toString(),
                requireView().findViewById<TextInputLayout>(R.id.textInputNewPassword).editText?.text.toString(),
                requireView().findViewById<TextInputLayout>(R.id.textInputNewPasswordConfirmation).editText?.text.toString()
            )
        }
    }
}
