/*
 * Handles the decline button of the consent dialog. It records that general consent was asked,
 * removes general from the granted consents while keeping any other entries, and then closes the
 * dialog.
 */
package com.midatia.international.feature.home.notifications

import android.view.View

class NotificationsConsentDeclineClickListener(
    private val fragment: NotificationsConsentDialogFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(fragment.viewModel) {
            notificationPrefsManager.notificationConsentsRequested += "general"
            notificationPrefsManager.notificationConsents =
                notificationPrefsManager.notificationConsents
                    .filterNot { it == "general" }
                    .toSet()
        }

        fragment.dismiss()
    }
}
