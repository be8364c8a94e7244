/*
 * Keeps two amount fields in step. Editing either field rewrites it as a "$"-prefixed money
 * string. When both rates are present, it also fills the other field with the converted amount.
 * One watcher is registered on both fields. It finds which field was edited by matching the edited
 * text against each field's current text. Both listeners are removed while it writes, so its own
 * setText calls do not start another conversion.
 */
package com.midatia.international.library.ui_components.input

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.midatia.international.feature.user.toCurrency
import com.midatia.international.library.data.model.bill_pay.ExchangeRate
import com.midatia.international.library.data.util.ExchangeRateUtil
import com.midatia.international.library.data.util.toMoneyFormat

/**
 * Display amounts for multiple currencies with text watcher interested on the two components to
 * be rate conversion relative.
 */
class MultiCurrencyTextWatcher(
    private val fromRate: ExchangeRate?,
    private val toRate: ExchangeRate?,
    val editTextFromAmount: EditText,
    val editTextToAmount: EditText
) : TextWatcher {

    init {
        editTextFromAmount.addTextChangedListener(this)
        editTextToAmount.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Default - Do Nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Default - Do Nothing
    }

    override fun afterTextChanged(s: Editable?) {
        // Both are removed because either branch writes to both fields.
        editTextFromAmount.removeTextChangedListener(this)
        editTextToAmount.removeTextChangedListener(this)
        // The parsed value is both the formatted display amount and the input to the conversion.
        val centValue = s.toString().toCurrency()
        val printable = "\$${centValue.toMoneyFormat()}"
        // The from-field is checked first, so if both fields hold the same text the edit is
        // treated as coming from it. If neither matches, nothing is rewritten.
        when (s.toString()) {
            editTextFromAmount.editableText.toString() -> {
                editTextFromAmount.also {
                    it.setText(printable)
                    // The cursor is moved to the end so further typing appends after the formatted
                    // amount.
                    it.setSelection(printable.length)
                }
                // Without both rates the edited field is only reformatted and the other field is
                // left as it is.
                if (fromRate != null && toRate != null)
                    ExchangeRateUtil.convert(centValue, fromRate, toRate).run {
                        val conversion = "\$${toMoneyFormat()}"
                        editTextToAmount.also {
                            it.setText(conversion)
                            it.setSelection(conversion.length)
                        }
                    }
            }
            editTextToAmount.editableText.toString()    -> {
                editTextToAmount.also {
                    it.setText(printable)
                    it.setSelection(printable.length)
                }
                if (fromRate != null && toRate != null)
                    // The rates are swapped here, so the to-amount is converted back into the
                    // from-currency.
                    ExchangeRateUtil.convert(centValue, toRate, fromRate).run {
                        val convert = "\$${toMoneyFormat()}"
                        editTextFromAmount.also {
                            it.setText(convert)
                            it.setSelection(convert.length)
                        }
                    }
            }
        }
        // Re-attached on every path, including when no branch matched.
        editTextFromAmount.addTextChangedListener(this)
        editTextToAmount.addTextChangedListener(this)
    }
}
