/*
 * Shared stateless dialog button handler that ignores every click and accepts a null dialog.
 */
package com.midatia.international.feature.topup.review

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
