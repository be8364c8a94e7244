package com.midatia.international.library.ui_components.extension

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.textfield.TextInputLayout

/**
 * The text of the layout's EditText, "" when it has none.
 */
fun TextInputLayout.text(): String = editText?.text?.toString().orEmpty()

/**
 * Clears the error shown on the layout as soon as its text changes.
 */
fun TextInputLayout.clearErrorOnTextChange() {
    editText?.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            error = null
        }
    })
}

/**
 * Puts the cursor after the last character of the layout's EditText.
 */
fun TextInputLayout.setSelectionLastPosition() {
    editText?.apply { setSelection(text?.length ?: 0) }
}

/**
 * Runs the action each time the view gains focus.
 */
fun View.onFocused(runAction: () -> Unit) {
    onFocusChangeListener = EditTextFocusChangeListener(runAction)
}

/**
 * Runs the action each time the view loses focus.
 */
fun View.onFocusLost(runAction: () -> Unit) {
    onFocusChangeListener = View.OnFocusChangeListener { _, focus -> if (!focus) runAction() }
}
