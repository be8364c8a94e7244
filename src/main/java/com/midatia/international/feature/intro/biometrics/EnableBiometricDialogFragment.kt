/*
 * Shows the enable-biometrics dialog, turns button taps into actions for the view model and reacts
 * to the effects it emits. Tapping enable sends Activate, which comes back as an
 * ActivateBiometrics effect. The fragment then asks the biometrics controller to prompt and save
 * the credentials from the navigation arguments, and the success callback sends Finished. Both
 * Finished and "not now" end in GoToHome.
 */
package com.midatia.international.feature.intro.biometrics

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.extension.observe
import com.midatia.international.library.ui_components.account.BiometricsController
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_enable_biometrics.*
import timber.log.Timber

@AndroidEntryPoint
internal class EnableBiometricDialogFragment :
    Hilt_EnableBiometricDialogFragment(R.layout.fragment_enable_biometrics) {

    val viewModel by viewModels<EnableBiometricViewModel>()

    @Inject
    lateinit var biometricsController: BiometricsController

    /**
     * Supplies the base class with the close button of this layout.
     */
    override val dismissCtaView: View get() = ctaBiometricClose

    /**
     * Supplies the base class with the loading indicator of this layout.
     */
    override val loadingView: View get() = loadingBiometric

    private val args by navArgs<EnableBiometricDialogFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ctaBiometricEnable.setOnClickListener {
            viewModel.processAction(EnableBiometricAction.Activate)
        }
        ctaBiometricNotNow.setOnClickListener {
            viewModel.processAction(EnableBiometricAction.Canceled)
        }

        // Effects are observed with viewLifecycleOwner, so delivery follows this view's lifecycle
        // rather than the fragment's.
        observe(viewLifecycleOwner, viewModel.effect, ::updateEffect)
    }

    private fun updateEffect(effect: Effect) {
        when (effect) {
            is EnableBiometricEffect.GoToHome -> goToHome()
            is EnableBiometricEffect.ActivateBiometrics -> {
                // Null arguments become empty strings. Errors are only logged, so no action
                // reaches the view model and nothing moves on to GoToHome from this path. The
                // controller's background work runs through the executor the view model supplied.
                biometricsController.createPromptAndSaveAccountCredentials(
                    fragment = this,
                    username = args.username ?: "",
                    password = args.password ?: "",
                    onSuccess = { viewModel.processAction(EnableBiometricAction.Finished) },
                    onError = { errorCode ->
                        Timber.d("Biometric authentication activation was unsuccessful. Error code: $errorCode.")
                    },
                    backgroundThreadExecutor = effect.backgroundThreadExecutor
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
