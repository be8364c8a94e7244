/*
 * Runs runAction only for the Done IME action and returns true to mark it as handled. Any other
 * action returns false, so the default handling still applies.
 */
package com.midatia.international.library.ui_components.extension

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class EditTextEditorActionListener(
    val runAction: () -> Unit
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            runAction()
            true
        } else {
            false
        }
}
