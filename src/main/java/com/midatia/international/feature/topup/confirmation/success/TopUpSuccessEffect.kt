package com.midatia.international.feature.topup.confirmation.success

import com.midatia.international.library.core.base.Effect
import com.google.android.play.core.review.ReviewInfo

// Groups the effects emitted by the top-up success screen.
sealed class TopUpSuccessEffect {
    sealed class Navigation : Effect() {
        object Home : Navigation()

        /**
         * Carries the ReviewInfo that the Play in-app review flow needs to launch.
         */
        data class InAppReview(
            val reviewInfo: ReviewInfo
        ) : Navigation()
    }
}
