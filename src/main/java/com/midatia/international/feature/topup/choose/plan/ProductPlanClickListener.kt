/*
 * Handles a click on a plan item by recording its product as the parent's selected Plan,
 * unchecking the tax box, confirming the selection, and then closing the dialog.
 */
package com.midatia.international.feature.topup.choose.plan

import android.view.View
import com.midatia.international.feature.topup.choose.TopUpChoosePlanFragment
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProductType
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ProductPlanClickListener(
    private val fragment: TopUpPlanFragment,
    private val item: TopUpItem,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        val listener = fragment.listener

        if (listener != null) {
            (listener as TopUpChoosePlanFragment).let {
                val type = TopUpProductType.Plan
                val product = item.product

                it.selectedProduct = type to product
                // Plans always start with the tax box unchecked, whereas a top-up sets this flag
                // from tax availability.
                it.isTaxCheckBoxChecked = false
                it.onProductSelectionConfirmed(item.product, type)
            }
        }

        // This runs even without a listener, so the sheet closes in every case.
        dialog.dismiss()
    }
}
