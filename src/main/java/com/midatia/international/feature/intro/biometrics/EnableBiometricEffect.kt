/*
 * Defines the effects the view model emits: start the biometric prompt with a given background
 * executor, or go to the home screen.
 */
package com.midatia.international.feature.intro.biometrics

import com.midatia.international.library.core.base.Effect

sealed class EnableBiometricEffect : Effect() {
    internal data class ActivateBiometrics(
        val backgroundThreadExecutor: (suspend () -> Unit) -> Unit
    ) : EnableBiometricEffect()

    internal object GoToHome : EnableBiometricEffect()
}
