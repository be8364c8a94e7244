/*
 * Holds an optional amount, currency and decimal-place count, all as strings, so Moshi can read
 * them from JSON and Android can pass them in a Parcel. The fields are written and read back in a
 * fixed order.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PaymentOptionCost(
    @Json(name = "amount")
    val amount: String? = null,

    @Json(name = "currency")
    val currency: String? = null,

    @Json(name = "decimal_places")
    val decimalPlaces: String? = null
) : Parcelable {

    /**
     * The three strings are written in declaration order. createFromParcel reads them back in that
     * same order, so reordering either side would put values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(currency)
        parcel.writeString(decimalPlaces)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentOptionCost> {
        override fun createFromParcel(parcel: Parcel): PaymentOptionCost {
            return PaymentOptionCost(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentOptionCost?> {
            return arrayOfNulls(size)
        }
    }
}
