/*
 * On click, opens the fragment's promo-code input with the clear-upsell accept and reject
 * callbacks, both bound to the same fragment.
 */
package com.midatia.international.feature.topup.review

import android.view.View

class ClearUpsellPromoClickListener(
    private val fragment: TopUpReviewFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.displayPromoCodeInput(
            onPromoAccepted = ClearUpsellPromoAccepted(fragment),
            onPromoRejected = ClearUpsellPromoRejected(fragment)
        )
    }
}
