// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient (play-services-wallet is not served here):
// always ready to pay; loadPaymentData answers at once with the test payment token.
package com.google.android.gms.wallet

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

/**
 * Payments client of the stand-in. The payment sheet is not shown: [loadPaymentData] completes with [TEST_TOKEN] as the
 * card token, which the stand-in backend accepts.
 */
class PaymentsClient internal constructor(val environment: Int) {

    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(true)

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        val tokenizationData = JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("token", TEST_TOKEN)
        val paymentMethodData = JSONObject()
            .put("type", "CARD")
            .put("tokenizationData", tokenizationData)
        val json = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("paymentMethodData", paymentMethodData)
        return Tasks.forResult(PaymentData.fromJson(json.toString()))
    }

    companion object {
        const val TEST_TOKEN = "googlepay-test-token"
    }
}
