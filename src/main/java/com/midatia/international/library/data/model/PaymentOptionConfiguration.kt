/*
 * Holds the optional payment configuration values that Moshi reads from a payment_configuration
 * object, and makes them Parcelable. All seven properties are nullable strings that default to
 * null. writeToParcel writes each one with writeString, which accepts null, and the Creator reads
 * them back in the same order with readString. Adding or reordering a property means changing both
 * lists in the same way.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

@Keep
@JsonClass(generateAdapter = true)
data class PaymentOptionConfiguration(
    @Json(name = "card_networks")
    val cardNetworks: String? = null,
    @Json(name = "merchant_name")
    val merchantName: String? = null,
    @Json(name = "card_auth_methods")
    val cardAuthMethods: String? = null,
    @Json(name = "gateway_name")
    val gatewayName: String? = null,
    @Json(name = "merchant_id")
    val merchantId: String? = null,
    @Json(name = "numeric_merchant_id")
    val numericMerchantId: String? = null,
    @Json(name = "country_code")
    val countryCode: String? = null
) : Parcelable {
    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let{
            it.writeString(cardNetworks)
            it.writeString(merchantName)
            it.writeString(cardAuthMethods)
            it.writeString(gatewayName)
            it.writeString(merchantId)
            it.writeString(numericMerchantId)
            it.writeString(countryCode)
        }
    }

    class Creator : Parcelable.Creator<PaymentOptionConfiguration> {
        override fun createFromParcel(parcel: Parcel): PaymentOptionConfiguration {
            // The order here must mirror writeToParcel; because every field is a string, a
            // mismatch would not fail but would assign values to the wrong properties.
            return PaymentOptionConfiguration(
                cardNetworks = parcel.readString(),
                merchantName = parcel.readString(),
                cardAuthMethods = parcel.readString(),
                gatewayName = parcel.readString(),
                merchantId = parcel.readString(),
                numericMerchantId = parcel.readString(),
                countryCode = parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<PaymentOptionConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field so the Parcel framework can find it under the name CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOptionConfiguration> = Creator()
    }
}
