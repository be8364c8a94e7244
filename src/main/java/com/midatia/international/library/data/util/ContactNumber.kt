/*
 * Pairs a libphonenumber PhoneNumber with a type label and makes the pair Parcelable, so it can be
 * passed in Intents and Bundles.
 */
package com.midatia.international.library.data.util

import android.os.Parcel
import android.os.Parcelable
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

data class ContactNumber(
    val phoneNumber: PhoneNumber,
    val type: String,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ContactNumber> {
        override fun createFromParcel(parcel: Parcel): ContactNumber {
            return ContactNumber(
                parcel.readSerializable() as PhoneNumber,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContactNumber?> {
            return arrayOfNulls(size)
        }


    }

    /**
     * The PhoneNumber is written as a Serializable and then the label as a string.
     * createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        outParcel.writeSerializable(phoneNumber)
        outParcel.writeString(type)
    }

    override fun describeContents(): Int = 0
}
