/*
 * A country entry with an id, display name, two-character code and flag icon URL that can be
 * passed through an Android Parcel.
 */
package com.midatia.international.library.data.model.bill_pay

import android.os.Parcel
import android.os.Parcelable

data class BillPayCountry(
        val id: Long,
        val displayName: String,
        val codeTwoChars: String,
        val flagIconUrl: String,
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; a null string in the parcel
     * throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeString(codeTwoChars)
        parcel.writeString(flagIconUrl)
    }

    /**
     * No special objects such as file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillPayCountry> {
        override fun createFromParcel(parcel: Parcel): BillPayCountry {
            return BillPayCountry(parcel)
        }

        override fun newArray(size: Int): Array<BillPayCountry?> {
            return arrayOfNulls(size)
        }
    }
}
