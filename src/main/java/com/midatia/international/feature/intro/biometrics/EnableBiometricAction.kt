/*
 * Defines the three actions the enable-biometrics screen sends to its view model: enable tapped,
 * prompt succeeded, or declined.
 */
package com.midatia.international.feature.intro.biometrics

import com.midatia.international.library.core.base.Action

sealed class EnableBiometricAction : Action() {
    internal object Activate : EnableBiometricAction()
    internal object Finished : EnableBiometricAction()
    internal object Canceled : EnableBiometricAction()
}
