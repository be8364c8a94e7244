/*
 * Hosts the sign-up dialog, where the form, Facebook and Google buttons each get a listener and
 * user intents reach SignUpViewModel as SignUpAction values. The view model replies through two
 * streams tied to the view lifecycle: effects become error toasts or navigation, and loading
 * drives the progress view. Social login results come back through onLoginWithSocialAccount.
 */
package com.midatia.international.feature.intro.account.signup

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import com.midatia.international.feature.intro.setTermsOfServiceAndPrivacyPolicy
import com.midatia.international.library.core.extension.observe
import com.midatia.international.library.data.extension.SocialAccountUser
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressView
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignUpDialogFragment : Hilt_SignUpDialogFragment(R.layout.fragment_sign_up) {

    /**
     * Looked up from the view on each access, so it must only be read while the view exists.
     */
    override val dismissCtaView: View
        get() = requireView().findViewById<ImageButton>(R.id.ctaSignUpClose)

    override val loadingView: View
        get() = requireView().findViewById<MidatiaProgressView>(R.id.loadingSignUp)

    /**
     * Scoped to this fragment through viewModels(), so it outlives view recreation such as
     * rotation.
     */
    val viewModel: SignUpViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.ctaSignUpForm)
            .setOnClickListener(SignUpClickListener(this))

        requireView().findViewById<ImageButton>(R.id.ctaSignFacebook)
            .setOnClickListener(LoginWithFacebookClickListener(this))

        requireView().findViewById<ImageButton>(R.id.ctaSignGoogle)
            .setOnClickListener(LoginWithGoogleClickListener(this))

        // Bound to viewLifecycleOwner, so observation stops with the view and starts again on each
        // onViewCreated.
        observe(viewLifecycleOwner, viewModel.effect) {
            when (it) {
                is SignUpEffect.Error -> when (it) {
                    is SignUpEffect.Error.Api -> showToastError(getString(R.string.onboarding_register_error_title), it.message)
                    is SignUpEffect.Error.BadRequest -> showToastError(
                        titleRes = R.string.onboarding_register_error_title,
                        messageRes = R.string.label_something_went_wrong
                    )
                    is SignUpEffect.Error.Generic -> showToastError(
                        titleRes = R.string.onboarding_register_error_title,
                        messageRes = it.messageRes
                    )
                }
                is SignUpEffect.Navigation -> when (it) {
                    is SignUpEffect.Navigation.GoToHome -> goToHome()
                    is SignUpEffect.Navigation.GoToSignUpForm -> navigateTo(
                        this,
                        SignUpDialogFragmentDirections.toSignUpForm()
                    )
                }
            }
        }

        observe(viewLifecycleOwner, viewModel.loading) {
            updateLoading(it)
        }

        requireView().findViewById<MaterialTextView>(R.id.termsOfServiceAndPrivacyPolicy)
            .setTermsOfServiceAndPrivacyPolicy()

        // Sent after both observers are attached, so the view is already listening when the view
        // model handles it.
        viewModel.processAction(SignUpAction.Init)
    }

    /**
     * Receives the account from a finished social login and passes it on unchanged as a
     * SocialLoginClicked action.
     */
    override fun onLoginWithSocialAccount(account: SocialAccountUser) {
        viewModel.processAction(SignUpAction.SocialLoginClicked(account))
    }
}
