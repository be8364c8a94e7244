package com.midatia.international.library.data.in_app_review;

/**
 * Declares no members here, so implementing it requires no methods.
 */
public interface InAppReviewManager {
}
