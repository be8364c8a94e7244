package com.midatia.international.feature.home.notifications

import android.view.View

class MaybeLaterClickListener(
    private val fragment: NotificationsConsentDialogFragment
) : View.OnClickListener {

    /**
     * Does nothing; the sheet's maybe-later button uses [NotificationsConsentDeclineClickListener].
     */
    override fun onClick(view: View) {
    }

}
