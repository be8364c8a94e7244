/*
 * Confirms the CVV dialog by reading the entered text and accepting it only when its length equals
 * the expected length. On a match the CVV goes to runAction and the dialog closes; otherwise the
 * input shows an error naming the required digit count, and the dialog stays open.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.midatia.international.library.ui_components.component.MidatiaTextInputLayout
import com.midatia.international.library.ui_components.extension.text
import com.digicelgroup.topup.R

internal class CvvConfirmClickListener(
    private val length: Int,
    private val runAction: (String) -> Unit,
    private val dialog: AlertDialog,
    private val fragment: BillPaymentMethodFragment,
    private val textInputCvv: Lazy<MidatiaTextInputLayout>
): View.OnClickListener {

    override fun onClick(view: View) {
        val cvv = textInputCvv.value.text()

        when {
            // Only the length is compared; for example, with length 3, "12" sets the error.
            cvv.length != length -> textInputCvv.value.error =
                fragment.getString(R.string.label_digits_required, length)

            else -> {
                // The action runs before dismissal, so it sees the dialog still open.
                runAction(cvv)
                dialog.dismiss()
            }
        }
    }
}
