/*
 * Looks up a device contact and collects its name, photo URI and parsed phone numbers. A first
 * query turns the lookup URI into a contact ID. A second query reads every Data row of that
 * contact: structured-name rows supply the name fields, and phone rows build a list of
 * ContactNumber without duplicates.
 */
package com.midatia.international.library.data.util

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.PhoneLookup
import com.midatia.international.library.data.model.ContactInfo
import com.midatia.international.feature.user.toContactNumber
import com.midatia.international.feature.user.toContactNumberByRegion
import java.util.ArrayList
import java.util.Locale
import timber.log.Timber

object ContactUtil {

    /**
     * Wraps the label in a phone-lookup filter URI, so a phone number string finds its contact.
     */
    fun extractContactInfo(context: Context, label: String): ContactInfo? {
        val uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(label))
        return extractContactInfo(context, uri)
    }

    fun extractContactInfo(context: Context, uri: Uri): ContactInfo? {
        var name: String? = ""
        var lastName: String? = ""
        var imageURI: String? = ""
        var contactID: String? = null

        // Only the first matching row's ID is used.
        context.contentResolver.query(uri, arrayOf(PhoneLookup._ID), null, null, null).use {
            if(it != null && it.moveToFirst()) {
                contactID = it.getString(it.getColumnIndex(PhoneLookup._ID))
            }
        }

        // With no match there is no ContactInfo at all, rather than an empty one.
        if (contactID.isNullOrEmpty()) return null

        Timber.d("Contact ID: $contactID")

        // Name fields start as empty strings, so a contact without a structured-name row keeps ""
        // for them. A row whose columns are null sets them to null.
        val contactNumbers = ArrayList<ContactNumber>()
        // The null projection returns all columns, with one row per data item of the contact.
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            null,
            "${ContactsContract.Data.CONTACT_ID} = ?",
            arrayOf(contactID),
            null,
        ).use { cursor ->
            while (cursor != null && cursor.moveToNext()) {
                var number: String
                val type: Int
                val typeLabel: String

                val columnIndex = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
                val mimeValue = cursor.getString(columnIndex)

                // MIME types are compared ignoring case. If there are several name rows, the last
                // one wins.
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeValue, true)) {
                    name = cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME))
                    lastName = cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME))
                    imageURI = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.PHOTO_URI))
                    } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeValue, true)) {
                        number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER))
                        // All leading zeros are removed, e.g. "00447911" becomes "447911". A
                        // number made only of zeros becomes empty and is skipped.
                        number = number.trimStart('0') // Clean number from invalid "0" at the beginning
                        if (number.isNotEmpty()) {
                            try {
                                // Validate number format
                                type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE))
                                // The empty string is the label returned for a custom type.
                                typeLabel = Phone.getTypeLabel(context.resources, type, "").toString()

                                // Add valid number to contact numbers list
                                var contactNumber = number.toContactNumber(typeLabel)
                                // When the default parse gives null, the number is parsed again as
                                // a US number.
                                if (contactNumber == null) {
                                    // Fallback to US number
                                    contactNumber = number.toContactNumberByRegion(typeLabel,
                                        Locale.US.country)
                                }
                                // Data-class equality compares both the number and the label, so
                                // the same number under two labels is kept twice.
                                if (contactNumber != null && !contactNumbers.contains(contactNumber)) {
                                    contactNumbers.add(contactNumber)
                                }
                            } catch (e: NumberFormatException) {
                                // A number that fails to parse is logged and skipped, and the loop
                                // moves on to the next row.
                                Timber.w(e, "Invalid phone number selected")
                            }
                        }
                    }
                }
            }

        // The contact is still returned when no valid numbers were found.
        return ContactInfo(contactNumbers,
            name,
            lastName,
            imageURI)
    }
}
