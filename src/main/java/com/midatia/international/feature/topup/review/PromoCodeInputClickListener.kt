/*
 * On click, opens the fragment's promo-code input, passing the setup-UI accept and reject
 * callbacks positionally in that order.
 */
package com.midatia.international.feature.topup.review

import android.view.View

class PromoCodeInputClickListener(
    private val fragment: TopUpReviewFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.displayPromoCodeInput(
            SetupUiPromoAccepted(fragment),
            SetupUiPromoRejected(fragment)
        )
    }
}
