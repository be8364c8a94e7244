package com.midatia.international.feature.home.notifications

import android.view.View

class YesClickListener(
    private val fragment: NotificationsConsentDialogFragment
) : View.OnClickListener {

    /**
     * Does nothing; the sheet's yes button uses [NotificationsConsentPermissionClickListener].
     */
    override fun onClick(view: View) {
    }

}
