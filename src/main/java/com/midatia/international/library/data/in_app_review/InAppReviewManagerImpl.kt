package com.midatia.international.library.data.in_app_review

import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.zzd

class InAppReviewManagerImpl(
    val context: Context
):InAppReviewManager {

    override fun getReviewManager(): zzd {
        // The cast throws ClassCastException if the factory ever returns any other type.
        return ReviewManagerFactory.create(context) as zzd
    }
}
