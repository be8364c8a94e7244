package com.midatia.international.library.core.util

import android.util.Patterns

/**
 * Any character that is not a digit, e.g. to keep only the digits of a typed number.
 */
val INPUT_NON_DIGITS_REGEX = "\\D".toRegex()

/**
 * A run of whitespace, e.g. to collapse repeated spaces into one.
 */
val INPUT_NON_WHITESPACES_REGEX = "\\s+".toRegex()

/**
 * A date of birth in the API's dd-MM-yyyy shape.
 */
val INPUT_DOB_API_FORMAT_REGEX = "\\d{2}-\\d{2}-\\d{4}".toRegex()

/**
 * The checks the sign-up and change-password forms make on what the user types.
 */
object RegexUtil {

    val emailRegex = Patterns.EMAIL_ADDRESS.toRegex()

    /**
     * A password must have at least eight characters, among them a letter and a digit.
     */
    private val passwordRegex = "^(?=.*[A-Za-z])(?=.*\\d).{8,}$".toRegex()

    fun passwordFitsRequirements(password: String?): Boolean =
        password != null && passwordRegex.matches(password)
}
