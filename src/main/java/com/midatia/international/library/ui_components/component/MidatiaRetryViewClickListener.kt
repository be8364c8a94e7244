/*
 * Each click hides the retry view, keeping its layout space, and only then runs the action.
 */
package com.midatia.international.library.ui_components.component

import android.view.View

class MidatiaRetryViewClickListener(
    @JvmField val retryView: MidatiaRetryView,
    @JvmField val runAction: Function0<Unit>
) : View.OnClickListener {
    override fun onClick(it: View) {
        retryView.visibility = View.INVISIBLE
        runAction.invoke()
    }
}
