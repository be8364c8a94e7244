/*
 * Reacts to a Boolean flag by showing or hiding the biometric button and its divider together. On
 * true, it also prompts at once and wires the button to prompt again when tapped.
 */
package com.midatia.international.feature.intro.account.signin

import android.view.View
import android.widget.ImageButton
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.digicelgroup.topup.R

internal class SignInBiometricObserver(private val fragment: SignInDialogFragment) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        fragment.requireView().findViewById<ImageButton>(R.id.ctaSignInBiometric).isVisible = value
        fragment.requireView().findViewById<View>(R.id.dividerSignInOptions).isVisible = value

        if (value) {
            // The prompt runs on every true value received, not only the first one.
            fragment.promptBiometricSignIn()

            fragment.requireView().findViewById<ImageButton>(R.id.ctaSignInBiometric)
                .setOnClickListener(SignInBiometricClickListener(fragment))
        }
    }
}
