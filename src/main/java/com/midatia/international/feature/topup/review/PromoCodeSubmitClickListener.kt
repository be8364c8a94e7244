/*
 * Checks the promo-code field when submit is tapped: text is handed to the supplied action and the
 * dialog closes.
 */
package com.midatia.international.feature.topup.review

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.midatia.international.library.ui_components.component.MidatiaTextInputLayout
import com.midatia.international.library.ui_components.extension.text
import com.digicelgroup.topup.R

class PromoCodeSubmitClickListener(
    private val layout: MidatiaTextInputLayout,
    private val runAction: (String) -> Unit,
    private val dialog: AlertDialog,
    private val fragment: TopUpReviewFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (layout.text().isNotEmpty()) {
            runAction(layout.text())
            dialog.dismiss()
        } else {
            // An empty field gets a required-field error instead, and the dialog stays open so the
            // user can type a code and submit again.
            layout.error = fragment.getString(R.string.label_field_required)
        }
    }
}
