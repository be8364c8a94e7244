package com.midatia.international.feature.home.notifications

import android.view.View

class CloseClickListener(
    private val fragment: NotificationsConsentDialogFragment
) : View.OnClickListener {

    /**
     * Wired to the dialog's close button, and a click currently does nothing.
     */
    override fun onClick(view: View) {
    }

}
