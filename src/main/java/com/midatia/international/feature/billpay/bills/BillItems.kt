/*
 * Wraps a mutable list of bill items so the whole list can travel as one Parcelable. It is written
 * as a count followed by each item in turn, and read back using that count.
 */
package com.midatia.international.feature.billpay.bills

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BillItems(val bills: MutableList<BillItem>) : Parcelable {

    /**
     * Reads the count, then that many items in sequence; each read consumes exactly what BillItem
     * wrote, keeping the parcel aligned.
     */
    constructor(parcel: Parcel) : this(mutableListOf<BillItem>().apply {
        val size = parcel.readInt()
        for (i in 0 until size) {
            add(i, BillItem.CREATOR.createFromParcel(parcel))
        }
    })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bills.size)
        for (item in bills) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BillItems> {
            override fun createFromParcel(parcel: Parcel): BillItems {
                return BillItems(parcel)
            }

            override fun newArray(size: Int): Array<BillItems?> {
                return arrayOfNulls(size)
            }
        }
    }
}
