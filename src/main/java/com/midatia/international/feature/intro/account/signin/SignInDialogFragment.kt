/*
 * onViewCreated wires four buttons to listener objects that each receive this fragment. It then
 * subscribes to the view model's effect, loading and biometric-availability streams on the view
 * lifecycle and sends Init last. updateEffect maps each sign-in effect either to navigation or to
 * an error card under the login error title. promptBiometricSignIn gives the biometric controller
 * callbacks and an executor. Credentials it recovers go through the same LoginClicked action as
 * the password form.
 */
package com.midatia.international.feature.intro.account.signin

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.extension.observe
import com.midatia.international.library.data.extension.SocialAccountUser
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.account.BiometricsController
import com.midatia.international.library.ui_components.component.MidatiaProgressView
import com.midatia.international.R
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Sign-in sheet: email and password, Facebook, Google and, once enabled, biometrics. Every method
 * ends in [SignInViewModel]; its effects lead home, to the biometrics offer or to an error card.
 */
@AndroidEntryPoint
class SignInDialogFragment : Hilt_SignInDialogFragment(R.layout.fragment_sign_in) {

    /**
     * Looked up on every read. requireView() throws IllegalStateException before the view exists
     * or after it is destroyed.
     */
    override val dismissCtaView: View
        get() = requireView().findViewById<ImageButton>(R.id.ctaSignInClose)

    override val loadingView: View
        get() = requireView().findViewById<MidatiaProgressView>(R.id.loadingSignIn)

    /**
     * Created lazily on first access and scoped to the fragment rather than its view, so it
     * survives view recreation.
     */
    val viewModel: SignInViewModel by viewModels()

    /**
     * This is lateinit, so touching it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var biometricController: BiometricsController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listeners are attached again on every view creation, to that view's new buttons.
        requireView().findViewById<AppCompatButton>(R.id.ctaSignIn)
            .setOnClickListener(SignInLoginClickListener(this))

        requireView().findViewById<MaterialTextView>(R.id.ctaSignInForgotPassword)
            .setOnClickListener(SignInForgotPasswordClickListener(this))

        requireView().findViewById<ImageButton>(R.id.ctaSignInFacebook)
            .setOnClickListener(SignInFacebookClickListener(this))

        requireView().findViewById<ImageButton>(R.id.ctaSignInGoogle)
            .setOnClickListener(SignInGoogleClickListener(this))

        // Bound to viewLifecycleOwner, so the observers are removed when the view is destroyed and
        // a recreated view subscribes once rather than twice.
        observe(viewLifecycleOwner, viewModel.effect, ::updateEffect)
        observe(viewLifecycleOwner, viewModel.loading, ::updateLoading)
        // Availability changes go to a listener object that also receives this fragment, rather
        // than to a method reference.
        viewModel.isBiometricSignInAvailable.observe(viewLifecycleOwner, SignInBiometricObserver(this))

        // Sent after the observers are registered, so the effects and loading updates it triggers
        // have a subscriber.
        viewModel.processAction(SignInAction.Init)
    }

    private fun updateEffect(effect: Effect) {
        // This is a statement, not an expression, so effects of other types match no branch and
        // are ignored. Client-side checks show string resources, while the server-backed errors
        // show their message text.
        when (effect) {
            is SignInEffect.Navigation.GoToHome -> goToHome()
            is SignInEffect.Navigation.GoToBiometrics -> navigateTo(
                this,
                SignInDialogFragmentDirections.toNavigationBiometrics(effect.username, effect.password)
            )
            is SignInEffect.Error.InvalidEmail -> showToastError(
                titleRes = R.string.onboarding_login_error_title,
                messageRes = R.string.label_please_enter_a_valid_email
            )
            is SignInEffect.Error.InvalidPassword -> showToastError(
                titleRes = R.string.onboarding_login_error_title,
                messageRes = R.string.label_please_enter_your_password
            )
            is SignInEffect.Error.InvalidCredentials ->
                showToastError(getString(R.string.onboarding_login_error_title), effect.message)
            is SignInEffect.Error.Api ->
                showToastError(getString(R.string.onboarding_login_error_title), effect.message)
            is SignInEffect.Error.BadRequest ->
                showToastError(getString(R.string.onboarding_login_error_title), effect.message)
            is SignInEffect.Error.Generic -> showToastError(
                titleRes = R.string.onboarding_login_error_title,
                messageRes = effect.messageRes
            )
        }
    }

    /**
     * Reads the stored credentials behind a biometric prompt and signs in with them.
     */
    fun promptBiometricSignIn() {
        // onSuccess sends the recovered credentials as LoginClicked. onError only logs the code,
        // so the user sees no message. The executor launches work on Dispatchers.IO in the view's
        // lifecycle scope, so that work is cancelled when the view goes away. Reading
        // viewLifecycleOwner after the view is destroyed throws IllegalStateException.
        biometricController.createPromptAndGetAccountCredentials(
            this,
            onSuccess = { username, password ->
                viewModel.processAction(SignInAction.LoginClicked(username, password))
            },
            onError = { errorCode -> Timber.d("Biometric sign in was unsuccessful. Error code: $errorCode.") },
            backgroundThreadExecutor = { actionToInvoke ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { actionToInvoke() }
            }
        )
    }

    override fun onLoginWithSocialAccount(user: SocialAccountUser) {
        // A social account result is forwarded as SocialLoginClicked with no local checks.
        viewModel.processAction(SignInAction.SocialLoginClicked(user))
    }
}
