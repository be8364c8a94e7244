/*
 * Holds a contact's phone numbers plus optional first name, last name and photo URI, and carries
 * them across Android Parcels. writeToParcel and CREATOR.createFromParcel are a pair that must
 * keep one field order: list size, each ContactNumber, then the three strings.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable

import com.midatia.international.library.data.util.ContactNumber

data class ContactInfo(
    val numbers: List<ContactNumber>,
    val firstName: String?,
    val lastName: String?,
    val photoUri: String?
) : Parcelable {

    override fun writeToParcel(contactInfo: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many ContactNumber entries to read
        // back; an empty list writes 0 and reads back as an empty list.
        contactInfo.writeInt(numbers.size)
        numbers.forEach { it.writeToParcel(contactInfo, flags) }
        contactInfo.writeString(firstName)
        contactInfo.writeString(lastName)
        contactInfo.writeString(photoUri)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactInfo) return false

        if (numbers != other.numbers) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (photoUri != other.photoUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = numbers.hashCode()
        // Each step multiplies by 31 before adding the next field, and a null field adds 0, so an
        // empty list with all names null hashes to 1 * 31 * 31 * 31 = 29791.
        result = result * 31 + (firstName?.hashCode() ?: 0)
        result = result * 31 + (lastName?.hashCode() ?: 0)
        result = result * 31 + (photoUri?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<ContactInfo> {
        override fun createFromParcel(contactInfo: Parcel): ContactInfo {
            val size = contactInfo.readInt()
            // Sized from the count that writeToParcel wrote first.
            val numbers = ArrayList<ContactNumber>(size)

            for (i in 0 until size) {
                numbers.add(ContactNumber.CREATOR.createFromParcel(contactInfo))
            }

            val firstName = contactInfo.readString()
            val lastName = contactInfo.readString()
            val photoUri = contactInfo.readString()

            return ContactInfo(numbers, firstName, lastName, photoUri)
        }

        override fun newArray(size: Int): Array<ContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}
