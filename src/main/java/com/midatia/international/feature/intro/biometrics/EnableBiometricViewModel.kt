/*
 * Turns enable-biometrics actions into effects and records analytics. A screen view is logged on
 * creation, and a button click is logged when the user enables biometrics or chooses "not now".
 */
package com.midatia.international.feature.intro.biometrics

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class EnableBiometricViewModel constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val analyticsManager: AnalyticsManagerImpl
) : BaseViewModel<EnableBiometricAction>() {
    init {
        analyticsManager.eventFirebase("screen_view", mapOf("screen_name" to "biometrics", "source" to ""))
    }

    override fun processAction(action: EnableBiometricAction) {
        // For Activate, the effect carries a function that launches the given suspend block in
        // viewModelScope on ioDispatcher. That work is cancelled when the view model is cleared.
        val effect = when (action) {
            is EnableBiometricAction.Activate ->
                EnableBiometricEffect.ActivateBiometrics { actionToInvoke ->
                    viewModelScope.launch(ioDispatcher) { actionToInvoke() }
                }

            is EnableBiometricAction.Finished -> {
                analyticsManager.apply {
                    // Biometrics is marked enabled in the user properties only once the prompt
                    // reports success through Finished, never on the Activate tap itself.
                    updateUserProperties(mapOf("biometrics_enabled" to "true"))
                    eventFirebase("button_click", mapOf("category" to "biometrics", "action" to "enable", "source" to ""))
                }
                EnableBiometricEffect.GoToHome
            }

            is EnableBiometricAction.Canceled -> {
                analyticsManager.eventFirebase("button_click", mapOf("category" to "biometrics", "action" to "not now", "source" to ""))
                EnableBiometricEffect.GoToHome
            }

            else -> return
        }

        // Each handled action produces exactly one effect.
        dispatchEffect(effect)
    }
}
