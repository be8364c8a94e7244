/*
 * Adapts a no-argument callback into a View click listener that ignores which view was clicked.
 */
package com.midatia.international.feature.topup.payment_methods.add_payment

import android.view.View

class PaymentOptionClickListener(private val onClick: () -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        onClick.invoke()
    }

}
