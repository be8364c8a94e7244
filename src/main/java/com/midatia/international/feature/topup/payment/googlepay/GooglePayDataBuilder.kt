/*
 * Declares Moshi-serialized data classes whose JSON keys follow the Google Pay API request
 * objects. GooglePayData nests merchant, payment-method and transaction objects, while
 * IsReadyToPayRequest reuses the same payment-method list with only the version fields. Each class
 * carries @JsonClass(generateAdapter = true), so Moshi codegen produces an adapter for every type
 * in the tree.
 */
package com.midatia.international.feature.topup.payment.googlepay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Acts only as a namespace with no state or functions, so callers refer to the nested classes as
 * GooglePayDataBuilder.X.
 */
class GooglePayDataBuilder {

    @JsonClass(generateAdapter = true)
    data class IsReadyToPayRequest(
        @Json(name = "apiVersion") val apiVersion: Int,
        @Json(name = "apiVersionMinor") val apiVersionMinor: Int,
        @Json(name = "allowedPaymentMethods") val allowedPaymentMethods: List<GooglePayPaymentMethod>
    )

    @JsonClass(generateAdapter = true)
    data class GooglePayData(
        @Json(name = "apiVersion") val apiVersion: Int,
        @Json(name = "apiVersionMinor") val apiVersionMinor: Int,
        @Json(name = "merchantInfo") val merchantInfo: GooglePayMerchantInfo,
        @Json(name = "allowedPaymentMethods") val allowedPaymentMethods: List<GooglePayPaymentMethod>,
        @Json(name = "transactionInfo") val transactionInfo: GooglePayTransactionInfo,
    )

    /**
     * Both type here and tokenizationSpecification.type are free-form strings, and nothing here
     * checks them against allowed values.
     */
    @JsonClass(generateAdapter = true)
    data class GooglePayPaymentMethod(
        @Json(name = "type") val type: String,
        @Json(name = "parameters") val parameters: GooglePayPaymentMethodParameters,
        @Json(name = "tokenizationSpecification") val tokenizationSpecification: GooglePayTokenizationSpecification
    )

    @JsonClass(generateAdapter = true)
    data class GooglePayPaymentMethodParameters(
        @Json(name = "allowedAuthMethods") val allowedAuthMethods: List<String>,
        @Json(name = "allowedCardNetworks") val allowedCardNetworks: List<String>,
    )

    @JsonClass(generateAdapter = true)
    data class GooglePayTokenizationSpecification(
        @Json(name = "type") val type: String,
        @Json(name = "parameters") val parameters: GooglePayTokenizationSpecificationParameters
    )

    /**
     * Both fields are nullable; with Moshi's default writer settings, a null property is left out
     * of the JSON instead of being written as null.
     */
    @JsonClass(generateAdapter = true)
    data class GooglePayTokenizationSpecificationParameters(
        @Json(name = "gateway") val gateway: String?,
        @Json(name = "gatewayMerchantId") val gatewayMerchantId: String?
    )

    @JsonClass(generateAdapter = true)
    data class GooglePayMerchantInfo(
        @Json(name = "merchantName") val merchantName: String?
    )

    /**
     * totalPrice is a String, so the caller must format the amount, for example "12.50"; no
     * numeric conversion or rounding happens here.
     */
    @JsonClass(generateAdapter = true)
    data class GooglePayTransactionInfo(
        @Json(name = "totalPriceStatus") val totalPriceStatus: String,
        @Json(name = "totalPrice") val totalPrice: String,
        @Json(name = "currencyCode") val currencyCode: String,
        @Json(name = "countryCode") val countryCode: String?
    )

}
