/*
 * Declares an empty interface with no methods, so implementers gain only the type.
 */
package com.midatia.international.feature.billpay.flow.payment_method;

public interface SavedBillPayCardsListener {
}
