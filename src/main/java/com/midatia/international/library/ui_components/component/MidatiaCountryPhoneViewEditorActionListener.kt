package com.midatia.international.library.ui_components.component

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class MidatiaCountryPhoneViewEditorActionListener(
    @JvmField val phoneView: MidatiaCountryPhoneView,
    @JvmField val runAction: Function0<Unit>
) : TextView.OnEditorActionListener {
    /**
     * Any non-done action returns true and is consumed. Done returns false, so the default
     * handling still runs.
     */
    override fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the "done" action runs the action, and only once a phone number is set
        return if (actionId != EditorInfo.IME_ACTION_DONE) true else {
            // With no phone number set, done runs nothing but still falls through.
            if (phoneView.currentPhoneNumber != null)
                runAction.invoke()
            false
        }
    }
}
