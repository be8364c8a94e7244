/*
 * One-off effects for the edit-card screen: prepared card data, an edit failure, an expiry-date
 * error and a return to card details.
 */
package com.midatia.international.feature.billpay.cards.edit

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.UpdateCard

sealed class BillPayEditCardEffect : Effect() {

    data class PrepareData(
        val card: UpdateCard
    ) : BillPayEditCardEffect()

    /**
     * The wrapper classes only group subclasses by name and are not effects.
     */
    class Error {
        data class EditCardFailed(val message: String?) : BillPayEditCardEffect()
    }

    class FieldValidation {
        data class Date(@StringRes val errorRes: Int) : BillPayEditCardEffect()
    }

    class Navigation {
        data class GoToCardDetails(
            val card: UpdateCard
        ) : BillPayEditCardEffect()
    }

}
