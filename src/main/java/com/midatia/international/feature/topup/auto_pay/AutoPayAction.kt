package com.midatia.international.feature.topup.auto_pay

import com.midatia.international.library.core.base.Action

/**
 * User interactions.
 */
sealed class AutoPayAction : Action() {
    /**
     * Fetch the auto-pay entries.
     */
    object FetchAutoPay : AutoPayAction()

    /**
     * Fetch all supported countries.
     */
    object FetchCountries : AutoPayAction()

    /**
     * Delete an auto-pay.
     */
    data class DeleteAutoPay(val autoPayId: String, val autoPayName: String) : AutoPayAction()
}
