// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentDataRequest (play-services-wallet is not served here).
package com.google.android.gms.wallet

/**
 * The request as JSON, made by [fromJson].
 */
class PaymentDataRequest private constructor(private val json: String) {

    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(json)
    }
}
