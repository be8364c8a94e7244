/*
 * Watches navigation changes and, on reaching the payment method destination, trims the back stack
 * down to the review destination.
 */
package com.midatia.international.feature.topup.payment

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.digicelgroup.topup.R

object PaymentMethodDestinationListener : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        if (destination.id == R.id.navigation_top_up_payment_method) {
            // Passing false keeps the review entry itself and removes only the entries above it.
            controller.popBackStack(R.id.navigation_top_up_review, false)
        }
    }
}
