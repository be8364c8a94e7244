package com.midatia.international.library.data.in_app_review;

import com.google.android.play.core.review.ReviewManager;

/**
 * Gives the Play in-app review manager that asks the user for a review.
 */
public interface InAppReviewManager {

    ReviewManager getReviewManager();
}
