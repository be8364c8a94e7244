package com.midatia.international.library.ui_components.input

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.midatia.international.library.ui_components.component.MidatiaCountryPhoneViewPhoneNumberTextWatcher
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.max
import kotlin.math.min

/**
 * Update the text in the binding [View] to reflect the formatted phone number.
 * */
class PhoneNumberTextWatcher(
    private val onWatcherActions: OnWatcherActions
) : TextWatcher {

    interface OnWatcherActions {
        /**
         * Define action to be done after a text has been changed
         * */
        fun onInputChanged(s: String): String?
    }

    private var updatedString: String = ""
    /**
     * -1 means no cursor move is pending; otherwise this is the number of digits that come before
     * the cursor.
     */
    private var position = -1
    private var offset: Int = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Only record the cursor when no cursor update is pending
        if (position < 0) {
            offset = 0
            // Counts the characters being inserted and stays 0 on deletion, so the cursor lands
            // after the new digits.
            if (after > 0) offset = after

            position = 0 //Cursor position

            // Count the number of digit before the changed text
            if (s != null) {
                // The cursor is tracked in digits, so spaces and other formatting characters added
                // later do not shift it.
                for (i in 0 until start) {
                    if (isNumber(s[i])) {
                        position++
                    }
                }
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Default - Stub
    }

    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) return

        // Prevent the recursive call
        if (TextUtils.equals(updatedString, editable)) {
            // Move the cursor to the changed position
            if (position >= 0) {
                position += offset
                val stopAt = editable.length
                // Counts digits down to zero, e.g. position 3 in "555 123" puts the cursor at
                // index 3. If the count never reaches zero, the selection is not changed.
                for (i in 0 until stopAt) {
                    // Place the cursor after the same number of digits
                    if (position == 0) {
                        (onWatcherActions as MidatiaCountryPhoneViewPhoneNumberTextWatcher)
                            .findViewById<TextInputEditText>(R.id.editTextPhoneNumber)
                            .setSelection(min(i, editable.length))
                        break
                    }
                    val currentChar = editable[i]
                    if (isNumber(currentChar)) {
                        position--
                    }
                }
                position = -1
            }
            return
        }

        try {
            val processedString = onWatcherActions.onInputChanged(editable.toString())

            when (processedString) {
                // A null result clears the state and leaves the typed text unformatted.
                null -> {
                    updatedString = ""
                    position = -1
                }
                else -> {
                    if (editable.toString() != updatedString) {
                        val digitsBefore = getDigitCount(editable.toString())
                        val digitsAfter = getDigitCount(processedString)
                        // Digits added by formatting move the cursor forward. Digits removed never
                        // move it back.
                        val digitDifference = max(0, digitsAfter - digitsBefore)
                        position += digitDifference
                        updatedString = processedString
                        // Triggers afterTextChanged again, which is handled by the equality check
                        // above.
                        editable.replace(0, editable.length, processedString)
                    }
                }
            }
        } catch (e: Exception) {
            // If any error occurs, then reset the formatter state
            updatedString = ""
            position = -1
        }
    }

    /**
     * Validate if a char is a digit
     * */
    private fun isNumber(char: Char): Boolean {
        return char in '0'..'9'
    }

    /**
     * Return the count of digits, plus one if the last character is a space
     * */
    fun getDigitCount(string: String): Int {
        var digits = 0
        if (string.isNotEmpty()) {
            for ((currentIndex, char) in string.withIndex()) {
                if (isNumber(char) || (char == ' ' && currentIndex == string.lastIndex)) {
                    digits++
                }
            }
        }
        return digits
    }
}
