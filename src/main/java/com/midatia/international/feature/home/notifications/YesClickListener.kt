package com.midatia.international.feature.home.notifications

import android.view.View

class YesClickListener(
    private val fragment: NotificationsConsentDialogFragment
) : View.OnClickListener {

    /**
     * Wired to the dialog's yes button, and a click currently does nothing.
     */
    override fun onClick(view: View) {
    }

}
