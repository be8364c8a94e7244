/*
 * Click handler that opens top-up review and passes on, unchanged, the review arguments the
 * fragment received.
 */
package com.midatia.international.feature.topup.addons

import android.view.View
import com.midatia.international.library.navigation.navigateTo

class AddonsFragmentToTopUpReviewClickListener(
   private val fragment: AddonsFragment
) : View.OnClickListener {
   override fun onClick(v: View?) {
      val args = fragment.navArgs.topUpReviewArgs
      fragment.navigateTo(AddonsFragmentDirections.toTopUpReview(args))
   }
}
