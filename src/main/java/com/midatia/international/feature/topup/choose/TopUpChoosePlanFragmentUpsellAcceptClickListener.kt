/*
 * Handles accepting an upsell offered in a bottom sheet. It logs an accept analytics action
 * through the fragment's view model, continues the flow with both products and the upsell's promo
 * code, and then cancels the dialog.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.data.model.TopUpItem
import android.view.View
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.model.TopUpProductUpsell
import com.google.android.material.bottomsheet.BottomSheetDialog

class TopUpChoosePlanFragmentUpsellAcceptClickListener(
    private val fragment: TopUpChoosePlanFragment,
    private val upsell: TopUpProductUpsell,
    private val upsellProduct: TopUpProduct,
    private val originalProduct: TopUpProduct,
    private val productType: TopUpProductType,
    private val products: List<TopUpItem>?,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.processAction(
            TopUpChoosePlanAction.Analytics.Upsell.Accept(
                upsell,
                upsellProduct,
                originalProduct,
                fragment.navArgs.phoneNumber
            )
        )

        // The original product travels alongside the upsell product, and the promo code is passed
        // by name into the optional parameter.
        fragment.goToNextStep(originalProduct, upsellProduct, productType, products, promoCode = upsell.promoCode)
        // Cancel is used here, while the decline path dismisses the dialog.
        dialog.cancel()
    }
}
