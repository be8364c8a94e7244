/*
 * Gives each message from the payment web page a type. Fixed texts map to singleton objects, while
 * Error and Unknown accept any text; Unknown keeps that text as key, so an unrecognised message is
 * not lost.
 */
package com.midatia.international.feature.topup.payment

/**
 * Messages that the payment web page posts to [TopUpPaymentInterface]; [value] is the message text.
 */
sealed class TopUpPaymentWebViewEvent(val value: String) {

    sealed class Loading(value: String) : TopUpPaymentWebViewEvent(value) {
        object Show : Loading("show spinner")
        object Hide : Loading("hide spinner")
    }

    class Error(value: String) : TopUpPaymentWebViewEvent(value)

    object PaymentCreated : TopUpPaymentWebViewEvent("payment created")

    sealed class PayClicked(value: String) : TopUpPaymentWebViewEvent(value) {
        object NewCard : PayClicked("pay new")
        object SavedCard : PayClicked("pay saved")
    }

    class Unknown(val key: String) : TopUpPaymentWebViewEvent(key)
}
