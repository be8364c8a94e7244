/*
 * Extends the Material text input layout so callers can set the text alignment of its error text.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

class MidatiaTextInputLayout(
    context: Context,
    attrs: AttributeSet?
) : TextInputLayout(context, attrs, 0) {

    fun setErrorTextAlignment(alignment: Int) {
        // Does nothing when no child with the textinput_error id exists.
        findViewById<TextView?>(R.id.textinput_error)?.textAlignment = alignment
    }

}
