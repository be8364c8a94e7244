/*
 * Handles declining an upsell. It logs a decline analytics action that carries only the upsell,
 * then continues the flow with the original product and a null upsell product, and finally
 * dismisses the bottom sheet.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.data.model.TopUpItem
import android.view.View
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.model.TopUpProductUpsell
import com.google.android.material.bottomsheet.BottomSheetDialog

class TopUpChoosePlanFragmentUpsellDeclineClickListener(
    private val fragment: TopUpChoosePlanFragment,
    private val upsell: TopUpProductUpsell,
    private val originalProduct: TopUpProduct,
    private val productType: TopUpProductType,
    private val products: List<TopUpItem>?,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.processAction(TopUpChoosePlanAction.Analytics.Upsell.Decline(upsell))
        // No promo code argument is given here, so that parameter's default applies.
        fragment.goToNextStep(originalProduct, null, productType, products)
        dialog.dismiss()
    }
}
