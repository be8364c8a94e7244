package com.midatia.international.library.ui_components.account

import androidx.fragment.app.Fragment

/**
 * Stores the account credentials behind a biometric prompt, and gives them back after one.
 */
interface BiometricsController {

    fun createPromptAndSaveAccountCredentials(
        fragment: Fragment,
        username: String,
        password: String,
        onSuccess: () -> Unit,
        onError: (Int?) -> Unit,
        backgroundThreadExecutor: (suspend () -> Unit) -> Unit
    )

    fun createPromptAndGetAccountCredentials(
        fragment: Fragment,
        onSuccess: (String, String) -> Unit,
        onError: (Int?) -> Unit,
        backgroundThreadExecutor: (suspend () -> Unit) -> Unit
    )
}
