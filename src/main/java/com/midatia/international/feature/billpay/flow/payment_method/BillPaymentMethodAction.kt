/*
 * Lists the actions the bill payment method flow accepts: start-up, the bill to pay, a saved card
 * chosen by id with its CVV, or a new card that may be saved.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.NewCard

sealed class BillPaymentMethodAction : Action() {
    object Init : BillPaymentMethodAction()

    data class SetBillPayment(
        val billPaymentArgs: BillPaymentArgs
    ) : BillPaymentMethodAction()
    data class GetCard(
        val cardId: String,
        val cvv: String
    ) : BillPaymentMethodAction()

    data class CreateCard(
        val newCard: NewCard,
        val cvv: String,
        val shouldSaveCard: Boolean
    ) : BillPaymentMethodAction()
}
