/*
 * Closes its bottom sheet dialog on click, the same action as the cancel listener in this package.
 */
package com.midatia.international.feature.topup.choose.plan

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class CloseClickListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
