// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentData (play-services-wallet is not served here):
// the payment result as JSON, carried in the result Intent.
package com.google.android.gms.wallet

import android.content.Intent

/**
 * Payment result as JSON (API v2 shape: paymentMethodData.tokenizationData.token).
 */
class PaymentData private constructor(private val json: String) {

    fun toJson(): String = json

    fun putIntoIntent(intent: Intent) {
        intent.putExtra(EXTRA_PAYMENT_DATA, json)
    }

    companion object {
        private const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun fromJson(json: String): PaymentData = PaymentData(json)

        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }
    }
}
