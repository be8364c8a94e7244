/*
 * Toolbar menu handler that finishes the fragment's host activity, whichever item was clicked.
 */
package com.midatia.international.feature.topup.addons

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

class AddonsFragmentFinishMenuItemListener(
   private val fragment: AddonsFragment
) : Toolbar.OnMenuItemClickListener {
   override fun onMenuItemClick(item: MenuItem?): Boolean {
      fragment.activity?.finish()
      // Returning true marks the click as consumed.
      return true
   }
}
