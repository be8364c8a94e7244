/*
 * Handles the contact returned by the contact picker. It reads the contact through ContactUtil,
 * then either passes a single number straight to the fragment or shows a dialog to pick among
 * several numbers. That dialog's choice goes through DashboardFragmentContactNumberClickListener.
 * A contact with no numbers, or one that cannot be read, produces an error alert instead.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.net.Uri

import androidx.activity.result.ActivityResultCallback

import com.midatia.international.feature.user.format
import com.midatia.international.feature.user.getFullName
import com.midatia.international.library.data.util.ContactUtil
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.i18n.phonenumbers.PhoneNumberUtil

class DashboardFragmentQuickContactResultCallback constructor(private val fragment: DashboardFragment) : ActivityResultCallback<Uri?> {

    override fun onActivityResult(uri: Uri?) {
        // A null uri skips all of the handling below; only the final QuickContacts action still
        // runs.
        uri?.let { result ->
            ContactUtil.extractContactInfo(fragment.requireContext(), result)?.let { contactInfo ->
                if (contactInfo.numbers.isNotEmpty()) {
                    if (contactInfo.numbers.size == 1) {
                        val number = contactInfo.numbers.first().phoneNumber
                        fragment.setupPhoneNumberFromQuickContact(number)
                    } else {
                        val name = contactInfo.getFullName()
                        val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                        if (name.isNotBlank()) {
                            builder.setTitle(name)
                        }
                        // Each label is the number in international format followed by its type in
                        // parentheses. The labels keep the order of contactInfo.numbers, so a
                        // tapped position maps back to the same index in that list.
                        builder.setItems(
                            contactInfo.numbers.map { "${it.phoneNumber.format(PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)} (${it.type})" }.toTypedArray(),
                            DashboardFragmentContactNumberClickListener(fragment, contactInfo)
                        )
                        builder.create()
                        builder.show()
                    }
                } else {
                    fragment.showAlertError(R.string.label_selected_contact_has_no_number_saved)
                }
            } ?: fragment.showAlertError(R.string.label_something_went_wrong)
        }
        // This runs after every result, including a null uri and both error paths, so quick
        // contacts are requested again in every case.
        fragment.viewModel.processAction(DashboardAction.QuickContacts)
    }
}
