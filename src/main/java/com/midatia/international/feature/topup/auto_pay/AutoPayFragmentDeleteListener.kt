/*
 * Dialog button listener that asks the fragment's view model to delete the captured auto pay,
 * sending its id and name; which button was pressed is ignored.
 */
package com.midatia.international.feature.topup.auto_pay

import android.content.DialogInterface
import com.midatia.international.library.data.model.AutoPayItem

class AutoPayFragmentDeleteListener(
    private val fragment: AutoPayFragment,
    private val autoPay: AutoPayItem
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.processAction(
            AutoPayAction.DeleteAutoPay(autoPay.id, autoPay.name)
        )
    }
}
