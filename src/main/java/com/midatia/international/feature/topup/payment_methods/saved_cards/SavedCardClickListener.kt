/*
 * Adapts a no-argument item-selection callback into a View click listener that ignores the clicked
 * view.
 */
package com.midatia.international.feature.topup.payment_methods.saved_cards

import android.view.View

class SavedCardClickListener(private val onItemSelect: () -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        onItemSelect.invoke()
    }

}
