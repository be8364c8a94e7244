/*
 * Runs the optional runAction for any dialog button, whichever was pressed; if it is null, clicks
 * do nothing.
 */
package com.midatia.international.library.ui_components.extension

import android.content.DialogInterface

class FragmentDialogClickListener(
    val runAction: (() -> Unit)?
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, action: Int) {
        runAction?.invoke()
    }
}
