/*
 * Checks whether Google Pay can take a card payment for a given payment option. buildClient
 * creates a Wallet PaymentsClient for the configured environment. isReadyToPay builds the request
 * model from the option's configuration, turns it into JSON with Gson, parses that back with
 * IsReadyToPayRequest.fromJson, and suspends until the client answers.
 */
package com.midatia.international.feature.topup.payment.googlepay

import android.app.Activity
import com.midatia.international.library.data.model.PaymentOptionItem
import com.midatia.international.library.data.util.ApiConfiguration
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.Continuation

object GooglePayHelper {

    @JvmField
    internal var paymentContinuation: Continuation<GooglePayResult>? = null

    /**
     * Builds a new client on every call, bound to the given activity. An environment whose ordinal
     * is neither 0 nor 1 throws NoWhenBranchMatchedException.
     */
    fun buildClient(activity: Activity, apiConfiguration: ApiConfiguration): PaymentsClient {

        // First environment entry is the test environment, second is production
        val environment = when (apiConfiguration.googlePayEnvironment.ordinal) {
            0 -> WalletConstants.ENVIRONMENT_TEST
            1 -> WalletConstants.ENVIRONMENT_PRODUCTION
            else -> throw NoWhenBranchMatchedException()
        }
        return Wallet
            .getPaymentsClient(
                activity,
                Wallet.WalletOptions.Builder().setEnvironment(environment).build()
            )
    }

    suspend fun isReadyToPay(
        activity: Activity,
        paymentOption: PaymentOptionItem,
        apiConfiguration: ApiConfiguration
    ): Boolean {

        // Holds the PaymentsClient that answers the readiness query at the end.
        val request = buildClient(activity, apiConfiguration)
        val gson = Gson()
        // If paymentConfiguration is null, or either its auth methods or its card networks are
        // missing, the method returns false without calling Google Pay.
        val googlePayIsReadyToPayRequestJson = paymentOption.paymentConfiguration?.let {
            // The split does not trim, so entries must have no spaces: "PAN_ONLY,CRYPTOGRAM_3DS"
            // gives two clean values.
            val allowedAuthMethods =
                it.cardAuthMethods?.split(",") ?: return false
            val allowedCardNetworks =
                it.cardNetworks?.split(",") ?: return false
            // The request targets API version 2.0 with a single CARD method, tokenized through the
            // gateway named by gatewayName and merchantId.
            val isReadyToPayRequest =
                GooglePayDataBuilder.IsReadyToPayRequest(
                    apiVersion = 2,
                    apiVersionMinor = 0,
                    allowedPaymentMethods = listOf(
                        GooglePayDataBuilder.GooglePayPaymentMethod(
                            type = "CARD",
                            parameters = GooglePayDataBuilder.GooglePayPaymentMethodParameters(
                                allowedAuthMethods = allowedAuthMethods,
                                allowedCardNetworks = allowedCardNetworks
                            ),
                            tokenizationSpecification = GooglePayDataBuilder.GooglePayTokenizationSpecification(
                                type = "PAYMENT_GATEWAY",
                                parameters = GooglePayDataBuilder.GooglePayTokenizationSpecificationParameters(
                                    gateway = it.gatewayName,
                                    gatewayMerchantId = it.merchantId
                                )
                            )
                        )
                    )
                )
            // Gson writes the nested model in the JSON shape that fromJson reads below.
            gson.toJson(isReadyToPayRequest)
        } ?: return false
        val isReadyToPayRequest =
            IsReadyToPayRequest.fromJson(googlePayIsReadyToPayRequestJson)

        // await suspends until the Play services task completes, and a failed task throws instead
        // of returning false.
        return request.isReadyToPay(isReadyToPayRequest).await()
    }
}
