/*
 * Wraps an API failure and its optional message as an Effect.
 */
package com.midatia.international.feature.billpay.bills.check

import com.midatia.international.library.core.base.Effect

class CheckForBillsEffect {

    sealed class Error: Effect() {
        data class Api(val message: String?): Error()
    }

}
