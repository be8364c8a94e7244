/*
 * Builds a bottom-sheet dialog from a MidatiaBottomSheetModel. create inflates this vertical
 * layout, fills the title and buttons from string resources, adds an optional body layout, and
 * sets the view as the dialog content. Button clicks go through wrappers that dismiss the dialog
 * first when hideOnClick is true, then run the caller's callback.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.view_midatia_bottom_sheet.view.*

class MidatiaBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_midatia_bottom_sheet, this)
        orientation = VERTICAL
    }

    companion object {
        fun create(
            context: Context,
            model: MidatiaBottomSheetModel,
            onPositiveClick: () -> Unit,
            onNegativeClick: (() -> Unit)? = null,
            hideOnClick: Boolean = true,
        ): BottomSheetDialog {

            val bottomSheetDialog = BottomSheetDialog(context)

            val bottomSheetView = MidatiaBottomSheet(context)

            // Dismissal is requested before the callback runs.
            val onPositiveFinalClick = {
                if (hideOnClick) {
                    bottomSheetDialog.dismiss()
                }
                onPositiveClick()
            }

            // The trailing Unit makes this lambda return Unit rather than the Unit? of the safe
            // call. With no negative callback, a click only dismisses, or does nothing when
            // hideOnClick is false.
            val onNegativeFinalClick = {
                if (hideOnClick) {
                    bottomSheetDialog.dismiss()
                }
                onNegativeClick?.invoke()
                Unit
            }

            bottomSheetView.apply {
                textTitle.text = context.getString(model.title)
                // A null text hides the button; its listener is still set.
                btnPositive.isVisible = model.positiveButtonText != null
                btnPositive.text = model.positiveButtonText?.let(context::getString)
                btnPositive.setOnClickListener { onPositiveFinalClick() }

                btnNegative.isVisible = model.negativeButtonText != null
                btnNegative.text = model.negativeButtonText?.let(context::getString)
                btnNegative.setOnClickListener { onNegativeFinalClick() }

                // The body is inflated without a parent, so layout_ attributes on its root element
                // are not applied; it is then appended to containerBody.
                model.bodyRes?.let { bodyRes ->
                    LayoutInflater
                        .from(context)
                        .inflate(bodyRes, null)
                        .also {
                            containerBody.addView(it)
                        }
                }
            }
            bottomSheetDialog.setContentView(bottomSheetView)
            return bottomSheetDialog
        }
    }
}
