/*
 * Shows the frequent payments screen: a toolbar bound to the navigation controller and two buttons
 * that route through this package's click listeners to bill checking and auto pay. All wiring
 * happens in onViewCreated, which also logs a screen analytics event each time the view is built.
 */
package com.midatia.international.feature.dashboard.frequent_payments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FrequentPaymentsFragment : Hilt_FrequentPaymentsFragment(R.layout.fragment_frequent_payments) {

    @Inject
    lateinit var analyticManager: AnalyticsManagerImpl

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<MidatiaToolbar>(R.id.toolbar)
        toolbar.setupWithNavController(findNavController())
        toolbar.setTitle(R.string.label_frequent_payment)

        // Back presses pop the back stack; the callback is tied to the fragment's own lifecycle,
        // so it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) { findNavController().popBackStack() }

        requireView().findViewById<MaterialButton>(R.id.textViewMyBills)
            .setOnClickListener(CheckBillPayClickListener(this))
        requireView().findViewById<MaterialButton>(R.id.textViewAutoTopUp)
            .setOnClickListener(AutoPayClickListener(this))

        analyticManager.event("screen.frequentpayments")
    }
}
