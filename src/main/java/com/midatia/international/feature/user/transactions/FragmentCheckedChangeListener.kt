/*
 * Turns a radio selection on the transaction history screen into a view model action that loads
 * either history or favourites.
 */
package com.midatia.international.feature.user.transactions

import android.widget.RadioGroup
import com.digicelgroup.topup.R

class FragmentCheckedChangeListener(private val fragment: TransactionHistoryFragment) : RadioGroup.OnCheckedChangeListener {
    /**
     * Any other id, such as -1 after the group is cleared, is ignored.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = when (checkedId) {
        R.id.buttonHistory -> fragment.viewModel.processAction(TransactionHistoryAction.Init)
        R.id.buttonFavourites -> fragment.viewModel.processAction(TransactionHistoryAction.LoadFavourites)
        else -> Unit
    }
}
