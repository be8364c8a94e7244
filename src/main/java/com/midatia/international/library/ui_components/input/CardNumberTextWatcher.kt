/*
 * Reformats a card-number field when the detected card type changes, and adjusts an optional CVV
 * field to suit that type. On each edit the text is stripped with INPUT_NON_DIGITS_REGEX, turned
 * into a CardTypeFormat, and its type is compared with the last one seen. Only on a change does it
 * build an underscore mask, attach it through a MaskChangedListener, and re-set the digits so the
 * mask applies. It then trims and length-limits the CVV and reports the new type. The watcher
 * registers itself on construction.
 */
package com.midatia.international.library.ui_components.input

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.midatia.international.library.core.util.INPUT_NON_DIGITS_REGEX
import com.midatia.international.library.data.model.CardTypeFormat
import com.midatia.international.library.data.model.toCardType
import com.santalu.maskara.Mask
import com.santalu.maskara.MaskChangedListener
import com.santalu.maskara.MaskStyle
import com.santalu.maskara.widget.MaskEditText

/**
 * Simplify the setup for formatting a card number and changing the CVV typing filter.
 */
class CardNumberTextWatcher(
    val editTextCardNumber: MaskEditText,
    private val editTextCvv: EditText?,
    private val onInputChanged: (String) -> Unit
) : TextWatcher {

    /**
     * Null until the first edit, so the first edit always counts as a type change and sets up the
     * mask.
     */
    private var cardType: String? = null

    init {
        editTextCardNumber.also {
            it.addTextChangedListener(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Default - Stub
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Default - Stub
    }

    override fun afterTextChanged(s: Editable?) {

        // Detached so the setText below does not re-enter this method; it is re-attached at the
        // end on every path.
        editTextCardNumber.removeTextChangedListener(this)

        val raw = s.toString().replace(INPUT_NON_DIGITS_REGEX, "")
        val newType = raw.toCardType()

        if (cardType != newType.type) {

            cardType = newType.type
            val cardMask = Mask(getCardTypeMask(newType), '_', MaskStyle.NORMAL)

            editTextCardNumber.apply {
                addTextChangedListener(MaskChangedListener(cardMask))
                // The raw digits are written back so the newly added mask listener formats them.
                setText(raw)
                setSelection(masked.length)
            }

            editTextCvv?.also {
                val maxLength = newType.cvvLength
                val enteredText = it.text.toString()
                // Keeps at most cvvLength characters, e.g. "1234" with a new length of 3 becomes
                // "123"; a shorter entry is kept whole.
                val iterations = minOf(maxLength, it.text.length)
                it.setText(enteredText.subSequence(0, iterations).toString())
                // Replaces every filter on the CVV field with this single length limit.
                it.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            }

            onInputChanged(newType.type)
        }

        editTextCardNumber.addTextChangedListener(this)
    }

    private fun getCardTypeMask(cardTypeFormat: CardTypeFormat): String {
        // Each group size becomes that many underscores, joined by spaces, e.g. [4, 6, 5] gives
        // "____ ______ _____"; a trailing 0 group would leave a space, which trimEnd removes.
        return cardTypeFormat.maskDigit.mask.map { digit -> "_".repeat(digit) }
            .joinToString(separator = " ", transform = { it })
            .trimEnd { it == ' ' }
    }

}
