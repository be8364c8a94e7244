/*
 * Fixed set of currencies, each carrying its three-letter code string.
 */
package com.midatia.international.library.data.model

sealed class Currency(val code: String) {
    object JMD : Currency("JMD")
    object TTD : Currency("TTD")
    object XCD : Currency("XCD")
}
