/*
 * Lists URI schemes, each printing as its lowercase name plus a colon.
 */
package com.midatia.international.library.navigation.constants

import java.util.Locale

enum class UriType {
    MAILTO,
    TEL;

    /**
     * Example: TEL gives "tel:" and MAILTO gives "mailto:".
     */
    override fun toString(): String = "$name:".lowercase(Locale.ROOT)
}
