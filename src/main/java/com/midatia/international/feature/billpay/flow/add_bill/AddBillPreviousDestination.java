/*
 * Two constants, Home and Bills; @Keep keeps them from being shrunk or renamed.
 */
package com.midatia.international.feature.billpay.flow.add_bill;

import androidx.annotation.Keep;

@Keep
public enum AddBillPreviousDestination {
    Home,
    Bills
}
