/*
 * Navigates back from the success fragment on every click; the clicked view is ignored and may be
 * null.
 */
package com.midatia.international.feature.topup.confirmation.success

import android.view.View
import com.midatia.international.library.navigation.navigateBack

class NavigateBackClickListener(private val fragment: TopUpSuccessFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.navigateBack()
    }
}
