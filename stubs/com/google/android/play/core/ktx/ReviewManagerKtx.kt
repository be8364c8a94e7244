// Stand-in for com.google.android.play.core.ktx.requestReview (review-ktx is not served here): hands on to the served
// Play In-App Review 2.0.1 ReviewManager.
package com.google.android.play.core.ktx

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.tasks.await

/**
 * Requests the [ReviewInfo] for a review flow, suspending until the request completes.
 */
suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()
