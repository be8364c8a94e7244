/*
 * Handles a choice in the dialog that lists a contact's numbers by handing the chosen number to
 * the fragment.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.content.DialogInterface

import com.midatia.international.library.data.model.ContactInfo

class DashboardFragmentContactNumberClickListener constructor(private val fragment: DashboardFragment, private val info: ContactInfo) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, position: Int) {
        // The position indexes info.numbers directly, so the dialog items must be built in the
        // same order as that list.
        fragment.setupPhoneNumberFromQuickContact(info.numbers[position].phoneNumber)
    }
}
