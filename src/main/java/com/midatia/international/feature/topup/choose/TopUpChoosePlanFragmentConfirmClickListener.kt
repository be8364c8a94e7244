/*
 * On click, confirms the selected pair, passing its second element and then its first; does
 * nothing without a selection.
 */
package com.midatia.international.feature.topup.choose

import android.view.View

class TopUpChoosePlanFragmentConfirmClickListener(private val fragment: TopUpChoosePlanFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.selectedProduct?.let {
            fragment.onProductSelectionConfirmed(it.second, it.first)
        }
    }
}
