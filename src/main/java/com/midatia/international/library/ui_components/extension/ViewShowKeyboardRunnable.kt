/*
 * Asks the input method manager to show the soft keyboard for the view. If the view has no context
 * or the service is unavailable, nothing happens.
 */
package com.midatia.international.library.ui_components.extension

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

class ViewShowKeyboardRunnable(
    private val view: View
) : Runnable {

    override fun run() {
        view.context?.let { ContextCompat.getSystemService(it, InputMethodManager::class.java) }
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
