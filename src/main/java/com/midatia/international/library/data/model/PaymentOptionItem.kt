/*
 * Describes one payment option for display and selection: card digits, method, URLs, an optional
 * cost and configuration, and a mutable selection flag. It travels between Android components as a
 * Parcel. writeToParcel and createFromParcel must keep the same field order and the same 0/1
 * presence int before each nested object.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentOptionItem(
    val lastFourCardDigits: String,
    val paymentMethod: String,
    val paymentMethodUrl: String,
    val paymentMethodReference: String?,
    val expiryDate: String?,
    val iconUrl: String?,
    val cost: PaymentOptionCost?,
    val paymentConfiguration: PaymentOptionConfiguration?,
    var isSelected: Boolean
) : Parcelable {

    // The `GooglePay` method code is shown as "Google Pay"
    val displayName: String = if (paymentMethod == "GooglePay") "Google Pay" else paymentMethod

    /**
     * displayName is not written. It is recomputed from paymentMethod when the item is rebuilt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lastFourCardDigits)
        parcel.writeString(paymentMethod)
        parcel.writeString(paymentMethodUrl)
        parcel.writeString(paymentMethodReference)
        parcel.writeString(expiryDate)
        parcel.writeString(iconUrl)
        // Writes 0 for a null cost, or 1 followed by the cost's own fields. createFromParcel reads
        // this int to decide whether to read a cost.
        if (cost == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            cost.writeToParcel(parcel, flags)
        }
        if (paymentConfiguration == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            paymentConfiguration.writeToParcel(parcel, flags)
        }
        // The flag is stored as an int, 1 for true and 0 for false. It is read back as any
        // non-zero value meaning true.
        parcel.writeInt(if (isSelected) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentOptionItem> {
        override fun createFromParcel(parcel: Parcel): PaymentOptionItem {
            // The first three strings are non-null properties, so !! throws a NullPointerException
            // if the parcel holds null in any of those slots.
            return PaymentOptionItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PaymentOptionCost.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PaymentOptionConfiguration.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PaymentOptionItem?> {
            return arrayOfNulls(size)
        }
    }
}
