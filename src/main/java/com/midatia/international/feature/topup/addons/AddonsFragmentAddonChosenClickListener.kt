/*
 * Click handler for one add-on in a bottom sheet. It sends the add-on, with the fragment's review
 * arguments, to the view model as a chosen action, then closes the sheet.
 */
package com.midatia.international.feature.topup.addons

import android.view.View
import com.midatia.international.library.data.model.TopUpItem
import com.google.android.material.bottomsheet.BottomSheetDialog

class AddonsFragmentAddonChosenClickListener(
   private val fragment: AddonsFragment,
   private val addon: TopUpItem,
   private val bottomSheetDialog: BottomSheetDialog
) : View.OnClickListener {
   override fun onClick(v: View?) {
      fragment.viewModel.processAction(
         AddonsAction.AddonWasChosen(
            fragment.navArgs.topUpReviewArgs,
            addon
         )
      )
      bottomSheetDialog.dismiss()
   }
}
