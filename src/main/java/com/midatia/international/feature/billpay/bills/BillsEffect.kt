/*
 * Groups the bills feature's error effects; a failed delete carries an optional message.
 */
package com.midatia.international.feature.billpay.bills

import com.midatia.international.library.core.base.Effect

class BillsEffect {

    sealed class Error : Effect() {

        data class Delete(val message: String?) : Error()

    }

}
