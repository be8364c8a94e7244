/*
 * A stateless dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.midatia.international.feature.home.menu

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) { dialog.dismiss() }
}
