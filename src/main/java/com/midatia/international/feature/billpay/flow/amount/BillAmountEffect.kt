/*
 * Defines the effects for the bill amount screen; Generic carries the string resource id of an
 * error message.
 */
package com.midatia.international.feature.billpay.flow.amount

import androidx.annotation.StringRes

import com.midatia.international.library.core.base.Effect

sealed class BillAmountEffect : Effect() {
    sealed class Error : Effect() {
        data class Generic(@StringRes val errorRes: Int) : Error()
    }
}
