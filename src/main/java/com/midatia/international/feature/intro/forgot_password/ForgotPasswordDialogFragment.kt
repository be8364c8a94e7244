/*
 * Drives the forgot-password dialog. It enables the continue button only when the typed email
 * contains "@", marks the email label with a red asterisk, and prefills the field from a
 * navigation argument. Tapping continue hands the fragment to ForgotPasswordSendClickListener.
 * Results return from ForgotPasswordViewModel as effects and a loading flag, and updateEffect
 * turns each effect into an alert, a field error or a toast.
 */
package com.midatia.international.feature.intro.forgot_password

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.midatia.international.library.core.base.Effect
import com.midatia.international.feature.user.observe
import com.midatia.international.library.ui_components.extension.clearErrorOnTextChange
import com.midatia.international.library.ui_components.showAlertInfo
import com.midatia.international.library.ui_components.extension.text
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ForgotPasswordDialogFragment : Hilt_ForgotPasswordDialogFragment(R.layout.fragment_forgot_password) {

    /**
     * Optional email supplied by the navigation caller; when non-null it prefills the input in
     * onViewCreated.
     */
    private val navArgs by navArgs<ForgotPasswordDialogFragmentArgs>()

    override val loadingView: View
        get() = requireView().findViewById(R.id.loadingForgotPassword)

    override val dismissCtaView: View
        get() = requireView().findViewById(R.id.ctaForgotPasswordClose)

    val viewModel: ForgotPasswordViewModel by viewModels()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val inputEmail = requireView().findViewById<TextInputLayout>(R.id.textInputForgotPasswordEmail)

        inputEmail.clearErrorOnTextChange()
        // Enable continue button only when the email contains "@"
        inputEmail.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit
            // Runs on every edit, including the programmatic setText further down, because this
            // watcher is attached before the prefill; the field and button are looked up by id
            // again on each call.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val email = requireView().findViewById<TextInputLayout>(R.id.textInputForgotPasswordEmail).text()
                // Only a contains check: "a@b" enables the button, "ab" disables it, and a lone
                // "@" also passes.
                requireView().findViewById<AppCompatButton>(R.id.ctaForgotPasswordContinue).isEnabled =
                    email.contains("@")
            }
        })

        // Add red asterisk to ForgotPassword input label
        val ctaForgotPasswordEmailHeader = requireView().findViewById<TextView>(R.id.textInputForgotPasswordEmailHeader)
        val spannable = SpannableStringBuilder().apply {
            append(getString(R.string.label_enter_email))
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red))
            // Offset just past the label text; for example, a 10-character label gives a start of
            // 10 and, after the asterisk, a length of 11, so the red span covers only index 10.
            val start = length
            append("*")
            setSpan(colorSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        ctaForgotPasswordEmailHeader.text = SpannedString(spannable)

        // Prefilling after the watcher is attached makes the continue button reflect the passed
        // email at once.
        navArgs.email?.let {
            inputEmail.editText?.setText(it)
        }

        // Start ForgotPassword flow handling
        requireView().findViewById<AppCompatButton>(R.id.ctaForgotPasswordContinue)
            .setOnClickListener(ForgotPasswordSendClickListener(this))

        requireView().findViewById<TextInputLayout>(R.id.textInputForgotPasswordEmail).clearErrorOnTextChange()


        // Both streams are observed with viewLifecycleOwner, so they are scoped to this view
        // instance rather than to the fragment.
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)
    }

    /**
     * A when expression over the base Effect type; effects outside ForgotPasswordEffect fall to
     * the else branch and are ignored.
     */
    private fun updateEffect(effect: Effect) = when (effect) {
        is ForgotPasswordEffect.Navigation -> {
            when (effect) {
                ForgotPasswordEffect.Navigation.GoToResetSuccessful -> {
                    // The back-stack pop is passed as the alert's callback, so the screen stays
                    // until that callback runs.
                    showAlertInfo(R.string.label_reset_email_sent) { findNavController().popBackStack() }
                }
            }
        }
        is ForgotPasswordEffect.Error -> {
            when (effect) {
                ForgotPasswordEffect.Error.InvalidEmail -> {
                    // Flags the email field inline rather than opening a dialog, which keeps the
                    // user on the input.
                    requireView().findViewById<TextInputLayout>(R.id.textInputForgotPasswordEmail)
                        .let {
                            it.error = getString(R.string.label_please_enter_a_valid_email)
                        }
                }
                is ForgotPasswordEffect.Error.Generic -> {
                    showToastError(
                        titleRes = R.string.onboarding_forgot_password_error_title,
                        messageRes = R.string.label_something_went_wrong
                    )
                }
            }
        }
        else -> Unit
    }
}
