/*
 * Actions for the addons screen: Init starts it from the review args, and AddonWasChosen carries
 * those args together with the chosen addon.
 */
package com.midatia.international.feature.topup.addons

import com.midatia.international.feature.topup.review.TopUpReviewArgs
import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.TopUpItem

sealed class AddonsAction : Action() {
    data class Init(
        val topUpReviewArgs: TopUpReviewArgs
    ) : AddonsAction()

    data class AddonWasChosen(
        val topUpReviewArgs: TopUpReviewArgs,
        val addon: TopUpItem
    ) : AddonsAction()
}
