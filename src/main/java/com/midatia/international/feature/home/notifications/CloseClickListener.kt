package com.midatia.international.feature.home.notifications

import android.view.View

class CloseClickListener(
    private val fragment: NotificationsConsentDialogFragment
) : View.OnClickListener {

    /**
     * Does nothing; the sheet's close button uses [NotificationsConsentDismissClickListener].
     */
    override fun onClick(view: View) {
    }

}
