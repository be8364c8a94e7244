/*
 * Holds the receipt navigation effects: going home, or launching an in-app review with previously
 * obtained Play review info.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success

import com.midatia.international.library.core.base.Effect
import com.google.android.play.core.review.ReviewInfo

sealed class BillPayReceiptEffect {
    /**
     * Only this nested branch extends Effect; the outer sealed class just groups it.
     */
    sealed class Navigation : Effect() {
        object Home : Navigation()
        data class InAppReview(val reviewInfo: ReviewInfo) : Navigation()
    }
}
