// Stand-in for Maskara (com.santalu.maskara, not served): an EditText formatted by a mask.
package com.santalu.maskara.widget

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.santalu.maskara.Mask
import com.santalu.maskara.MaskChangedListener
import com.santalu.maskara.MaskStyle

/**
 * EditText whose text follows a mask: set in XML with app:mask (and app:maskCharacter, "_" by default), or by adding a
 * [MaskChangedListener], which replaces the field's previous mask. [masked] is the text as shown, [unMasked] the typed
 * characters without the mask's fixed ones.
 */
class MaskEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var maskListener: MaskChangedListener? = null

    val masked: String
        get() = text?.toString().orEmpty()

    val unMasked: String
        get() = maskListener?.mask?.unmask(masked) ?: masked

    init {
        attrs?.getAttributeValue(APP_NAMESPACE, "mask")?.takeIf { it.isNotEmpty() }?.let { value ->
            val character = attrs.getAttributeValue(APP_NAMESPACE, "maskCharacter")?.firstOrNull() ?: '_'
            addTextChangedListener(MaskChangedListener(Mask(value, character, MaskStyle.NORMAL)))
        }
    }

    override fun addTextChangedListener(watcher: TextWatcher?) {
        if (watcher is MaskChangedListener) {
            maskListener?.let { super.removeTextChangedListener(it) }
            maskListener = watcher
        }
        super.addTextChangedListener(watcher)
    }

    private companion object {
        const val APP_NAMESPACE = "http://schemas.android.com/apk/res-auto"
    }
}
