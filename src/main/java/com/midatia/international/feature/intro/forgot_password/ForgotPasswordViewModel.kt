/*
 * Runs the forgot-password request on the injected dispatcher and reports the result as a one-off
 * effect. sendClicked first shows a loader. An empty email becomes InvalidEmail without calling
 * AccountStore. Otherwise the store sends the reset and success navigation is emitted. Any
 * exception becomes a generic error, and the loader is hidden in every case.
 */
package com.midatia.international.feature.intro.forgot_password

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.Action
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.store.AccountStore
import com.digicelgroup.topup.R
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val accountStore: AccountStore
): BaseViewModel<Action>() {

    fun sendClicked(email: String) {
        viewModelScope.launch(ioDispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)
                // Only the exact empty string is rejected here. Text such as "a" or " " still goes
                // to the store.
                val effect = if (email.isEmpty()) {
                    ForgotPasswordEffect.Error.InvalidEmail
                } else {
                    // If this throws, GoToResetSuccessful is skipped and the catch below emits the
                    // generic error instead.
                    accountStore.forgotPassword(email)
                    ForgotPasswordEffect.Navigation.GoToResetSuccessful
                }
                dispatchEffect(effect)
            } catch (e: Exception) {
                Timber.w(e, "Password reset failed")
                dispatchEffect(
                    ForgotPasswordEffect.Error.Generic(R.string.label_something_went_wrong)
                )
            } finally {
                // Hide is in finally, so the loader is cleared after success, after the
                // invalid-email case and after a failure.
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }
}
