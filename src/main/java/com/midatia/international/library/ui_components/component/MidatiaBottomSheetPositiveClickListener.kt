/*
 * Calls the stored callback on each click; the clicked view itself is never read.
 */
package com.midatia.international.library.ui_components.component

import android.view.View

class MidatiaBottomSheetPositiveClickListener(
    @JvmField val onPositiveClick: Function0<Unit>
) : View.OnClickListener {
    override fun onClick(view: View) {
        onPositiveClick.invoke()
    }
}
