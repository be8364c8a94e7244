/*
 * Runs the optional runAction on every dialog click without checking which button was pressed; if
 * it is null, clicks do nothing.
 */
package com.midatia.international.library.ui_components.extension

import android.content.DialogInterface

class FragmentDialogClickListener2(
    val runAction: (() -> Unit)?
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, action: Int) {
        runAction?.invoke()
    }
}
