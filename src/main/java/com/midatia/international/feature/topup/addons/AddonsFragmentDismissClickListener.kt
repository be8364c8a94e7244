/*
 * Click handler that only closes the given bottom sheet dialog and ignores the clicked view.
 */
package com.midatia.international.feature.topup.addons

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class AddonsFragmentDismissClickListener(
   private val bottomSheetDialog: BottomSheetDialog
) : View.OnClickListener {
   override fun onClick(v: View?) {
      bottomSheetDialog.dismiss()
   }
}
