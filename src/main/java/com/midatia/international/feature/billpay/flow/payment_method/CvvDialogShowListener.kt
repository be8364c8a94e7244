/*
 * When the CVV dialog appears, focuses its input and opens the keyboard; the input is lazy, so it
 * is resolved only once the dialog is showing.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.content.DialogInterface
import com.midatia.international.library.ui_components.component.MidatiaTextInputLayout
import com.midatia.international.library.ui_components.focusAndShowKeyboard

internal class CvvDialogShowListener(
    private val textInputCvv: Lazy<MidatiaTextInputLayout>
): DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        textInputCvv.value.focusAndShowKeyboard()
    }
}
