/*
 * Lists the three outcomes a Google Pay result can have: success, failure or cancellation.
 */
package com.midatia.international.feature.topup.payment.googlepay;

public enum GooglePayResultType {
    SUCCESS,
    FAILURE,
    CANCELLED;

    private GooglePayResultType() {
    }
}
