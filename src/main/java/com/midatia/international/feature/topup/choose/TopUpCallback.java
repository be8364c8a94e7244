package com.midatia.international.feature.topup.choose;

import com.midatia.international.feature.topup.review.AutoTopUpInterval;

/**
 * Implemented by the choose-plan screen; its child lists report auto top-up and auto pay choices
 * through it.
 */
public interface TopUpCallback {
    void autoTopUpSelected(AutoTopUpInterval autoTopUpInterval);

    void autoPaySelected(boolean isSelected, String frequency);
}
