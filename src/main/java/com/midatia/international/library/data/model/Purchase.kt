/*
 * Describes a purchase that a generated Moshi adapter parses from JSON, and that can also be
 * passed between Android components as a Parcel. writeToParcel writes the id, then the option
 * count, then each option. Creator reads them back in that same order, so the two methods must
 * change together.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Purchase(
    @Json(name = "purchase_id")
    val id: String,
    @Json(name = "payment_options")
    val paymentOptions: List<PaymentOption> = emptyList()
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The count tells createFromParcel how many options follow.
        out.writeInt(paymentOptions.size)
        paymentOptions.forEach {
            it.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<Purchase> {
        override fun createFromParcel(parcel: Parcel): Purchase {
            val id = parcel.readString()
            val paymentOptionsSize = parcel.readInt()
            val paymentOptions = ArrayList<PaymentOption>(paymentOptionsSize)
            for (i in 0 until paymentOptionsSize) {
                paymentOptions.add(PaymentOption.CREATOR.createFromParcel(parcel))
            }

            // Throws if the parcel held a null id.
            return Purchase(id!!, paymentOptions)
        }

        override fun newArray(size: Int): Array<Purchase?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Purchase> = Creator()
    }
}
