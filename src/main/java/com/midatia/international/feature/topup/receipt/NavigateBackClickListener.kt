/*
 * Makes a click leave the receipt screen by handing the owning fragment to the shared navigateBack
 * helper.
 */
package com.midatia.international.feature.topup.receipt

import android.view.View
import com.midatia.international.library.navigation.navigateBack

internal class NavigateBackClickListener(
    private val fragment: TopUpReceiptFragment,
) : View.OnClickListener {
    override fun onClick(view: View): Unit = navigateBack(fragment)
}
