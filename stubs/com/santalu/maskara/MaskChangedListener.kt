// Stand-in for Maskara (com.santalu.maskara, not served): keeps the text of a field formatted by a mask.
package com.santalu.maskara

import android.text.Editable
import android.text.TextWatcher

/**
 * Rewrites the field's text through [mask] after each change.
 */
class MaskChangedListener(val mask: Mask) : TextWatcher {

    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (s == null || formatting) return
        val masked = mask.apply(s.toString())
        if (masked != s.toString()) {
            formatting = true
            s.replace(0, s.length, masked)
            formatting = false
        }
    }
}
