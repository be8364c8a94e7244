package com.midatia.international.intro.account

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.midatia.international.AppSession
import com.midatia.international.`DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`
import com.midatia.international.MainActivity
import com.midatia.international.R
import com.midatia.international.library.data.store.AccountStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import java.util.concurrent.Executor

/**
 * What the account tests do on the screens: the sheet on top of the main activity, its fields and buttons, the answer of the
 * social sign-in screens, and the app's own account store.
 */
internal class AccountScreens(private val session: AppSession) {

    /** The start screen after onboarding, as a returning user sees it. */
    fun startAtOnboarding(): MainActivity {
        session.prefs().edit().putBoolean("ONBOARDING", false).commit()
        return session.launchMain()
    }

    fun MainActivity.sheet(): View =
        supportFragmentManager.findFragmentById(R.id.navigation_graph_dashboard)!!.childFragmentManager.fragments
            .last { it is DialogFragment }.requireView()

    fun MainActivity.type(id: Int, text: String) {
        sheet().findViewById<TextInputLayout>(id)!!.editText!!.setText(text)
    }

    fun MainActivity.field(id: Int): String = sheet().findViewById<TextInputLayout>(id)!!.editText!!.text.toString()

    fun MainActivity.tap(id: Int) {
        sheet().findViewById<View>(id)!!.performClick()
        session.idle()
    }

    /** The error card of the sheet on top, as "title: body", or null while it is hidden. */
    fun MainActivity.errorCard(): String? = sheet().takeIf { it.findViewById<View>(R.id.cardErrorContainer)!!.isShown }?.let {
        "${it.findViewById<TextView>(R.id.cardErrorTitle)!!.text}: ${it.findViewById<TextView>(R.id.cardErrorBody)!!.text}"
    }

    fun MainActivity.reachedHome(): Boolean =
        findNavController(R.id.navigation_graph_dashboard).currentBackStack.value.any { it.destination.id == R.id.home }

    /** The user confirms the account on the provider's sign-in screen that the app opened for a result. */
    fun Activity.confirmSocialAccount() {
        session.until(20) { shadowOf(this).peekNextStartedActivityForResult() != null }
        val started = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent())
    }

    val accountStore: AccountStore
        get() = (session.app.generatedComponent() as `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`)
            .provideAccountStoreProvider.get()

    /** A device with an enrolled strong biometric. */
    fun enrollFingerprint() {
        Shadow.extract<ShadowBiometricManager>(session.app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
    }
}

/**
 * The device's fingerprint sensor: keeps the prompt that the app opens and, when touched, recognises the finger and hands the
 * prompt's crypto object back unlocked, as the platform does.
 */
@Implements(BiometricPrompt::class)
class FingerprintSensor {

    @Implementation
    protected fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor,
                               callback: BiometricPrompt.AuthenticationCallback) {
        prompt = Prompt(crypto, executor, callback)
    }

    private class Prompt(val crypto: BiometricPrompt.CryptoObject, val executor: Executor, val callback: BiometricPrompt.AuthenticationCallback)

    companion object {
        private var prompt: Prompt? = null

        val prompting get() = prompt != null

        fun touch() {
            val current = prompt!!
            prompt = null
            current.executor.execute {
                current.callback.onAuthenticationSucceeded(
                    BiometricPrompt.AuthenticationResult(current.crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
                )
            }
        }

        fun reset() {
            prompt = null
        }
    }
}
