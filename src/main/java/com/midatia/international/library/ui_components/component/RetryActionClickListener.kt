/*
 * Hides the retry view before running the action, so an action that calls show again displays the
 * view once more.
 */
package com.midatia.international.library.ui_components.component

import android.view.View
import androidx.core.view.isVisible

class RetryActionClickListener(
    private val retryView: MidatiaRetryView,
    private val runAction: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) {
        retryView.isVisible = false
        runAction()
    }
}
