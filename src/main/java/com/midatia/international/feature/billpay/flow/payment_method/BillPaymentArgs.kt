/*
 * Carries one bill payment (bill id, biller name, currency, nickname and amount) across Android
 * components as a Parcel. writeToParcel and Creator.createFromParcel must handle the fields in the
 * same order, and CREATOR exposes the Creator where the platform looks for it.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BillPaymentArgs(
    val billId: Long,
    val billerName: String?,
    val billerCurrency: String,
    val billNickname: String?,
    val amount: Double,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(billId)
        parcel.writeString(billerName)
        parcel.writeString(billerCurrency)
        parcel.writeString(billNickname)
        parcel.writeDouble(amount)
    }

    class Creator : Parcelable.Creator<BillPaymentArgs> {
        override fun createFromParcel(parcel: Parcel): BillPaymentArgs {
            val id = parcel.readLong()
            val name = parcel.readString()
            // billerCurrency is non-null in the constructor, so a null read here throws
            // NullPointerException instead of building an invalid object.
            val currency = parcel.readString()!!
            val nickname = parcel.readString()
            val amount = parcel.readDouble()
            return BillPaymentArgs(id, name, currency, nickname, amount)
        }

        override fun newArray(size: Int): Array<BillPaymentArgs?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillPaymentArgs> = Creator()
    }
}
