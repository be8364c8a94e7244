/*
 * Closes the consent dialog without changing any stored consent or permission state.
 */
package com.midatia.international.feature.home.notifications

import android.view.View

class NotificationsConsentDismissClickListener(
    private val fragment: NotificationsConsentDialogFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.dismiss()
    }
}
