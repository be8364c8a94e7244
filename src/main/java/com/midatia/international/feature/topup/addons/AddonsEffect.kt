/*
 * Holds the addons screen's navigation effect, which goes to review carrying the TopUpReviewArgs
 * to show.
 */
package com.midatia.international.feature.topup.addons

import com.midatia.international.feature.topup.review.TopUpReviewArgs
import com.midatia.international.library.core.base.Effect

object AddonsEffect {
    sealed class Navigation : Effect() {
        data class GoToReview(
            val topUpReviewArgs: TopUpReviewArgs
        ) : Navigation()
    }
}
