/*
 * Fixed set of supported countries, each built from a two-letter code and a Currency object.
 */
package com.midatia.international.library.data.model

sealed class CountryEnum(val code: String, currency: Currency) {
    object Jamaica : CountryEnum("JM", Currency.JMD)
    object TrinidadTobago : CountryEnum("TT", Currency.TTD)
    object StLucia : CountryEnum("LC", Currency.XCD)
}
