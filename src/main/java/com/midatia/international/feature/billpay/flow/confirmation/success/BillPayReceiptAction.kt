/*
 * Defines the fixed set of receipt actions: fetching a receipt for a transaction id and the steps
 * of an in-app review flow.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success

import com.midatia.international.library.core.base.Action

sealed class BillPayReceiptAction : Action() {
    object GetReviewInfo : BillPayReceiptAction()
    object RequestInAppReview : BillPayReceiptAction()
    class InAppReviewComplete(val isSuccessful: Boolean): BillPayReceiptAction()
    data class FetchReceipt(val transactionId: String): BillPayReceiptAction()
}
