/*
 * Wraps a no-argument callback as a ValueCallback; a null or Boolean value runs it, and any other
 * type throws at the cast.
 */
package com.midatia.international.library.ui_components.util

import android.webkit.ValueCallback

class CookiesUtilCallback(
    private val callback: () -> Unit
) : ValueCallback<Any> {

    override fun onReceiveValue(value: Any?) {
        val valueAsBoolean = value as Boolean?
        callback()
    }

}
