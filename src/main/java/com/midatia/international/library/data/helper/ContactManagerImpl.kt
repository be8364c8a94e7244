package com.midatia.international.library.data.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.midatia.international.library.data.model.ContactInfo
import com.midatia.international.library.data.util.ContactUtil

/**
 * Looks phone numbers up in the device contacts. Without the read-contacts permission nothing is
 * found.
 */
class ContactManagerImpl(
    private val context: Context
) {

    /**
     * The contact that holds [phoneNumber], or null when there is none or contacts may not be read.
     */
    fun getContactInfo(phoneNumber: String): ContactInfo? {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        return ContactUtil.extractContactInfo(context, phoneNumber)
    }
}
