/*
 * Forwards a click on an auto pay row to the adapter's delete handler, passing the item this
 * listener was built with.
 */
package com.midatia.international.feature.topup.auto_pay

import android.view.View
import com.midatia.international.library.data.model.AutoPayItem

class AutoPayAdapterViewHolderClickListener(
    private val adapter: AutoPayAdapter,
    private val item: AutoPayItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onDeleteAutoPayClicked(item)
    }
}
