/*
 * Handles the web page toolbar click. On the send-money URL it shows a bottom sheet before
 * leaving; on any other URL it goes back at once. The URL from the fragment's nav args is compared
 * with the configured send-money URL, and only an exact match shows the sheet. Inside the sheet,
 * the primary action button is hidden. The secondary button gets new text and a new colour, and it
 * navigates back.
 */
package com.midatia.international.feature.settings.webpage

import android.view.View
import androidx.core.content.ContextCompat
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.component.MidatiaBottomSheet
import com.midatia.international.library.ui_components.component.MidatiaBottomSheetModel
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R
import com.google.android.material.button.MaterialButton

class WebPageToolbarClickListener(
    private val fragment: WebPageFragment,
    private val toolbar: MidatiaToolbar
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (fragment.navArgs.url) {
            fragment.environmentPreferences.apiConfiguration.sendMoneyUrl -> {
                // If the toolbar has no context, the click does nothing: no sheet is shown and
                // there is no back navigation.
                toolbar.context?.let { context ->
                    MidatiaBottomSheet.create(
                        context = context,
                        model = MidatiaBottomSheetModel(
                            titleId = R.string.label_send_money_notice_title,
                            bodyViewId = R.layout.view_bottom_sheed_body_send_money_popup,
                            buttonLabelId = R.string.label_send_money_notice_actions_update,
                            imageButtonLabelId = R.string.label_send_money_notice_actions_cancel,
                        ),
                        imageButtonAction = {
                            it.findViewById<MaterialButton>(R.id.materialButton_bottomSheetCard_primaryActionButton)
                                .visibility = View.GONE
                        },
                        secondaryAction = {
                            it.text =
                                fragment.getString(R.string.label_send_money_notice_actions_accept)
                            it.setTextColor(ContextCompat.getColor(it.context, R.color.colorOwnPrimary))

                            it.setOnClickListener {
                                // Tapping the relabelled secondary button in the sheet navigates
                                // back.
                                fragment.navigateBack()
                            }
                        }
                    ).show()
                }
            }
            else -> fragment.navigateBack()
        }
    }
}
