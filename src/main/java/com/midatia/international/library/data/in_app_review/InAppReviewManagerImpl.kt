/*
 * Implements InAppReviewManager by building a new Play Core ReviewManager from the held Context on
 * every getReviewManager call.
 */
package com.midatia.international.library.data.in_app_review

import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.ReviewManager

class InAppReviewManagerImpl(
    val context: Context
):InAppReviewManager {

    override fun getReviewManager(): ReviewManager {
        return ReviewManagerFactory.create(context)
    }
}
