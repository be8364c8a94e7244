/*
 * Receives the result of the contacts permission request and reports it to the dashboard view
 * model as actions.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.provider.ContactsContract

import androidx.activity.result.ActivityResultCallback

class DashboardFragmentContactPermissionCallback constructor(private val fragment: DashboardFragment) : ActivityResultCallback<Boolean> {

    override fun onActivityResult(result: Boolean) {
        // This is sent first and on every result, so the request is recorded even when permission
        // is denied.
        fragment.viewModel.processAction(DashboardAction.ContactPermissionWasRequested)
        if (result) {
            fragment.viewModel.processAction(DashboardAction.ContactPermissionGranted)
            fragment.viewModel.processAction(DashboardAction.QuickContacts)

            // Only after a grant does the fragment's observer watch contacts, including descendant
            // URIs.
            fragment.requireContext()
                .contentResolver.registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI,
                    true,
                    fragment.contactObserver
                )
        }
    }
}
