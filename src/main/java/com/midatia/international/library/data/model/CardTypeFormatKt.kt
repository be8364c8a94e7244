/*
 * Returns the first CardTypeFormat, in declaration order, whose pattern with all whitespace
 * stripped matches the whole string, or OTHER when none does.
 */
package com.midatia.international.library.data.model

import java.util.regex.Pattern

private val INPUT_NON_WHITESPACES_REGEX by lazy { "\\s+".toRegex() }

fun String.toCardType(): CardTypeFormat {

    for (it in CardTypeFormat.values()) {

        val pattern = it.pattern.replace(INPUT_NON_WHITESPACES_REGEX, "")

        if (Pattern.compile(pattern).matcher(this).matches()) {
            return it
        }

    }
    return CardTypeFormat.OTHER
}
