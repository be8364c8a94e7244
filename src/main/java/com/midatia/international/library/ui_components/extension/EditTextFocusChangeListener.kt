/*
 * Runs runAction when the view gains focus and does nothing when it loses focus.
 */
package com.midatia.international.library.ui_components.extension

import android.view.View

class EditTextFocusChangeListener(
    val runAction: () -> Unit
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, focus: Boolean) {
        if (focus) {
            runAction()
        }
    }
}
