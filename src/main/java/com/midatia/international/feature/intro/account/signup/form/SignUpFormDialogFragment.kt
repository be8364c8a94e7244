/*
 * Wires the register button and the sign-in link to listener objects that receive this fragment.
 * It then observes effect and loading on the view lifecycle and sends Init. updateEffect turns
 * each effect into navigation, passing the entered credentials to biometrics, or into an error
 * card under the registration error title.
 */
package com.midatia.international.feature.intro.account.signup.form

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.extension.observe
import com.midatia.international.library.data.extension.SocialAccountUser
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressView
import com.midatia.international.R
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint

/**
 * Registration form with email and password. A new account is signed in at once and offered
 * biometrics; the link at the bottom goes to sign in instead.
 */
@AndroidEntryPoint
class SignUpFormDialogFragment : Hilt_SignUpFormDialogFragment(R.layout.fragment_sign_up_form) {

    /**
     * Read fresh on every access, and throws IllegalStateException when no view exists.
     */
    override val dismissCtaView: View
        get() = requireView().findViewById<ImageButton>(R.id.ctaSignUpFormClose)

    override val loadingView: View
        get() = requireView().findViewById<MidatiaProgressView>(R.id.loadingSignUpForm)

    /**
     * Scoped to the fragment and created lazily, so it outlives a view recreation.
     */
    val viewModel: SignUpFormViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are set again on each new view.
        requireView().findViewById<AppCompatButton>(R.id.ctaSignUpFormRegister)
            .setOnClickListener(RegisterClickListener(this))

        requireView().findViewById<MaterialTextView>(R.id.ctaSignUpFormAlreadyHaveAnAccount)
            .setOnClickListener(AlreadyHaveAnAccountClickListener(this))

        // Bound to viewLifecycleOwner, so subscriptions end with the view and are not duplicated
        // when it is recreated.
        observe(viewLifecycleOwner, viewModel.effect, ::updateEffect)
        observe(viewLifecycleOwner, viewModel.loading, ::updateLoading)

        // Sent once the observers exist, so anything it triggers is received.
        viewModel.processAction(SignUpFormAction.Init)
    }

    private fun updateEffect(effect: Effect) {
        // Effects that are not SignUpFormEffect match no branch and are ignored. GoToSignIn is
        // built inline as an action with no arguments. Unlike sign-in, InvalidCredentials here
        // shows a fixed resource message rather than server text.
        when (effect) {
            is SignUpFormEffect.Navigation.GoToBiometrics -> navigateTo(
                this,
                SignUpFormDialogFragmentDirections.toBiometrics(effect.username, effect.password)
            )
            is SignUpFormEffect.Navigation.GoToSignIn -> navigateTo(this, ActionOnlyNavDirections(R.id.to_sign_in))
            is SignUpFormEffect.Error.InvalidCredentials -> showToastError(
                titleRes = R.string.onboarding_register_error_title,
                messageRes = R.string.label_invalid_email_and_password
            )
            is SignUpFormEffect.Error.InvalidEmail -> showToastError(
                titleRes = R.string.onboarding_register_error_title,
                messageRes = R.string.label_please_enter_a_valid_email
            )
            is SignUpFormEffect.Error.InvalidPassword -> showToastError(
                titleRes = R.string.onboarding_register_error_title,
                messageRes = R.string.label_password_requirements
            )
            is SignUpFormEffect.Error.Api ->
                showToastError(getString(R.string.onboarding_register_error_title), effect.message)
            is SignUpFormEffect.Error.BadRequest ->
                showToastError(getString(R.string.onboarding_register_error_title), effect.message)
            is SignUpFormEffect.Error.Generic -> showToastError(
                titleRes = R.string.onboarding_register_error_title,
                messageRes = effect.messageRes
            )
        }
    }

    /**
     * The form has no social sign-up, so any social account user passed here is dropped.
     */
    override fun onLoginWithSocialAccount(user: SocialAccountUser) = Unit
}
