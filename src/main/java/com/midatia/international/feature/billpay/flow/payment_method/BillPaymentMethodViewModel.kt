/*
 * Runs the card payment step of bill pay. Actions store the bill arguments, log a screen event, or
 * pick a card; both the saved-card and the new-card paths end in makePayment. makePayment builds a
 * USD payment from the stored bill amount and sends it through the bill pay store on the IO
 * dispatcher. It then logs an analytics event, saves a local transaction and emits BillPaid with
 * that transaction's id. SetBillPayment must be processed before any payment, and network failures
 * are logged and shown as an API error effect.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.feature.user.toCardPayment
import com.midatia.international.feature.user.toNewTransaction
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.CardPayment
import com.midatia.international.library.data.model.Payment
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.bill_pay.BillPaymentConfirmation
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.BillPayStoreImpl
import com.midatia.international.library.data.store.CardOnFileStoreImpl
import com.midatia.international.library.data.store.TransactionStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class BillPaymentMethodViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val cardOnFileStore: CardOnFileStoreImpl,
    private val transactionStore: TransactionStore,
    private val analyticsManager: AnalyticsManagerImpl,
    private val billPayStore: BillPayStoreImpl
) : BaseViewModel<BillPaymentMethodAction>() {

    /**
     * Set only by SetBillPayment. makePayment reads it outside its coroutine, so a payment sent
     * before that action throws on the calling thread.
     */
    private lateinit var billPaymentArgs: BillPaymentArgs

    override fun processAction(action: BillPaymentMethodAction) {
        when (action) {
            is BillPaymentMethodAction.SetBillPayment -> {
                billPaymentArgs = action.billPaymentArgs
            }
            is BillPaymentMethodAction.GetCard -> {
                viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(DefaultLoading.Show)
                        val cardInfo = cardOnFileStore.getCard(
                            cardId = action.cardId
                        )
                        // makePayment starts its own coroutine and returns at once, so this try
                        // only covers getCard. Payment errors and hiding the loading shown above
                        // are left to makePayment.
                        makePayment(
                            CardPayment(
                                cardInfo.name,
                                cardInfo.expiryMonth,
                                cardInfo.expiryYear,
                                cardInfo.number,
                                action.cvv
                            )
                        )
                    } catch (t: NetworkError) {
                        Timber.w(t, "Error getting a card")
                        dispatchEffect(BillPaymentMethodEffect.Error.Api(t.getApiMessageFormatted()))
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }
            is BillPaymentMethodAction.CreateCard -> {
                // An unsaved card skips the card store and goes straight to payment.
                if (action.shouldSaveCard) {
                    viewModelScope.launch(ioDispatcher) {
                        try {
                            dispatchLoading(DefaultLoading.Show)
                            cardOnFileStore.createCard(card = action.newCard)
                            makePayment(action.newCard.toCardPayment(action.cvv))
                        } catch (t: NetworkError) {
                            Timber.w(t, "Error adding new card")
                            // A BadRequest whose API error carries source code "03" does not stop
                            // the flow. Any other NetworkError, including a BadRequest with a null
                            // apiError, ends with an API error effect and no payment.
                            if (
                                t is NetworkError.Http.BadRequest &&
                                t.apiError?.sourceCode == "03"
                            ) {
                                // Source code "03" still proceeds with the payment
                                makePayment(action.newCard.toCardPayment(action.cvv))
                            } else {
                                dispatchEffect(BillPaymentMethodEffect.Error.Api(t.getApiMessageFormatted()))
                            }
                            // This runs right after makePayment has only launched its coroutine,
                            // so that coroutine's own Show and Hide can still follow this Hide.
                            dispatchLoading(DefaultLoading.Hide)
                        }
                    }
                } else {
                    makePayment(action.newCard.toCardPayment(action.cvv))
                }
            }
            BillPaymentMethodAction.Init -> {
                // Logged each time Init is processed; no state changes.
                analyticsManager.event("billpay.payment_method")
            }
        }
    }

    fun makePayment(payment: CardPayment) {
        // The amount is sent as the text form of billPaymentArgs.amount, and the currency is
        // always "USD" whatever the bill holds.
        val billPayment = Payment(
            billPaymentArgs.amount.toString(),
            "USD",
            payment
        )
        viewModelScope.launch(ioDispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)
                val confirmation = billPayStore.payBill(
                    billId = billPaymentArgs.billId,
                    payment = billPayment
                )
                // Analytics is recorded before the transaction is saved, so the event fires even
                // if saving fails.
                trackBillCompleteAnalytics(confirmation)
                // saveTransaction returns an empty string when saving fails, so BillPaid is still
                // emitted after a successful payment, with "" as the id.
                val transactionId = saveTransaction(confirmation)
                dispatchEffect(BillPaymentMethodEffect.BillPaid(transactionId))
            } catch (t: NetworkError) {
                Timber.w(t, "Error making payment")
                dispatchEffect(BillPaymentMethodEffect.Error.Api(t.getApiMessageFormatted()))
            } finally {
                // Runs on success and on a NetworkError; an exception of another type still passes
                // through here and hides loading before it propagates.
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

    private fun trackBillCompleteAnalytics(billPaymentConfirmation: BillPaymentConfirmation) {
        analyticsManager.event(
            "billpay.complete",
            mapOf(
                "biller" to billPaymentArgs.billerName.orEmpty(),
                "sender_amount" to billPaymentConfirmation.chargedAmount,
                "sender_currency" to billPaymentConfirmation.chargedCurrency,
            )
        )
    }

    /**
     * Saving failures are swallowed and give "", so a paid bill is never reported as failed here.
     */
    private suspend fun saveTransaction(billPaymentConfirmation: BillPaymentConfirmation): String {
        return try {
            transactionStore.createTransaction(
                billPaymentConfirmation.toNewTransaction(
                    receiver = billPaymentArgs.billerName.orEmpty(),
                    nickname = billPaymentArgs.billNickname.orEmpty().run {
                        // A null nickname becomes "" and is then replaced. For example, null or "
                        // " gives the confirmation's transaction reference, while "Rent" is kept
                        // as is.
                        ifBlank { billPaymentConfirmation.transactionReference }
                    },
                    status = TransactionStatus.SUCCESS
                )
            ).id
        } catch (t: NetworkError) {
            Timber.w(t, "Error while saving the transaction")
            ""
        }
    }
}
