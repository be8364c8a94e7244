/*
 * Closes the bottom sheet it was given when the view is tapped; the clicked view itself is
 * ignored.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class DashboardFragmentDismissClickListener constructor(private val bottomSheetDialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        bottomSheetDialog.dismiss()
    }
}
