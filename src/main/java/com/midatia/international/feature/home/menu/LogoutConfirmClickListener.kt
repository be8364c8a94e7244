/*
 * A dialog button listener that sends MenuAction.LogoutClicked to the fragment's view model on any
 * button, since `which` is ignored.
 */
package com.midatia.international.feature.home.menu

import android.content.DialogInterface

class LogoutConfirmClickListener(
    private val fragment: MenuFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.processAction(MenuAction.LogoutClicked)
    }
}
