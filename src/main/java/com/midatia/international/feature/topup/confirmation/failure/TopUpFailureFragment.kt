/*
 * Shows the screen for a failed top-up, where every way out (system back, the close icon and the
 * home button) finishes the whole hosting activity instead of returning to an earlier screen, and
 * the phone call-to-action passes the customer care number string resource to actionDial.
 */
package com.midatia.international.feature.topup.confirmation.failure

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.midatia.international.library.ui_components.actionDial
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class TopUpFailureFragment : Hilt_TopUpFailureFragment(R.layout.fragment_top_up_failure) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as lifecycle owner ties the back callback to its lifecycle, so it
        // only intercepts back presses while this screen is active and goes away when the fragment
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatImageView>(R.id.buttonClose).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<AppCompatButton>(R.id.buttonHome).setOnClickListener {
            requireActivity().finish()
        }
        // The number comes from a string resource, so it can differ per locale or build without a
        // code change.
        requireView().findViewById<MaterialTextView>(R.id.phoneCta).setOnClickListener {
            actionDial(getString(R.string.label_call_customer_care_number))
        }
    }

}
