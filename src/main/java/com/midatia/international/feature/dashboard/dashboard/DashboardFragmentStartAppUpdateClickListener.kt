/*
 * Starts the app update through the view model when tapped, then dismisses the bottom sheet that
 * offered it.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class DashboardFragmentStartAppUpdateClickListener constructor(private val fragment: DashboardFragment, private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.viewModel.processAction(DashboardAction.StartAppUpdate)
        dialog.dismiss()
    }
}
