package com.midatia.international.feature.home.notifications

import android.view.View

class MaybeLaterClickListener(
    private val fragment: NotificationsConsentDialogFragment
) : View.OnClickListener {

    /**
     * Wired to the maybe-later button, and a click currently does nothing.
     */
    override fun onClick(view: View) {
    }

}
