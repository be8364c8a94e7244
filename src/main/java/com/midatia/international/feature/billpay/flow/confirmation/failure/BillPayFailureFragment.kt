/*
 * Shows a dialog reporting a failed bill payment, using the layout passed to the DialogFragment
 * constructor. The window background is made transparent before the view is built. onViewCreated
 * then wires three buttons: close pops the navigation back stack, home finishes the host activity,
 * and customer care opens the dialer with a number taken from string resources.
 */
package com.midatia.international.feature.billpay.flow.confirmation.failure

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

import com.midatia.international.library.ui_components.actionDial
import com.digicelgroup.topup.R
import com.google.android.material.button.MaterialButton

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BillPayFailureFragment : DialogFragment(R.layout.fragment_bill_pay_failure) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot dismiss it, so the user has to leave through one of
        // the buttons.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the default dialog window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireView()) {
            // The underline flag is OR-ed onto the home button's current paint flags, and the
            // result is assigned to the customer care button.
            findViewById<MaterialButton>(R.id.buttonCallCustomerCare)
                .paintFlags = findViewById<AppCompatButton>(R.id.buttonHome).paintFlags or Paint.UNDERLINE_TEXT_FLAG

            findViewById<AppCompatImageView>(R.id.buttonClose).setOnClickListener {
                findNavController().popBackStack()
            }
            findViewById<AppCompatButton>(R.id.buttonHome).setOnClickListener {
                activity?.finish()
            }
            findViewById<MaterialButton>(R.id.buttonCallCustomerCare).setOnClickListener {
                actionDial(getString(R.string.label_call_customer_care_number))
            }
        }
    }
}
