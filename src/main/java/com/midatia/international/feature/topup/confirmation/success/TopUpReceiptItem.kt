/*
 * Holds the values shown on a top-up receipt and makes them Parcelable so Android can pass them
 * between components. A Parcel is read back by position, so writeToParcel and createFromParcel
 * must keep the same field order.
 */
package com.midatia.international.feature.topup.confirmation.success

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TopUpReceiptItem(
    val amountPaid: Double,
    val prepaidPlan: String,
    val phoneNumber: String,
    val transactionDate: String,
    val transactionReference: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amountPaid)
        parcel.writeString(prepaidPlan)
        parcel.writeString(phoneNumber)
        parcel.writeString(transactionDate)
        parcel.writeString(transactionReference)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopUpReceiptItem> {
        override fun createFromParcel(parcel: Parcel): TopUpReceiptItem {
            // The three middle strings are asserted non-null, so a null there throws
            // NullPointerException. transactionReference, written last, is the only field allowed
            // to come back null.
            return TopUpReceiptItem(
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TopUpReceiptItem?> {
            return arrayOfNulls(size)
        }
    }
}
