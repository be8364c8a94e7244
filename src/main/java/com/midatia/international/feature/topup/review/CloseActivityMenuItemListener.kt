/*
 * Finishes the host activity on any toolbar menu item click; if the fragment has no activity, the
 * click is still reported as handled.
 */
package com.midatia.international.feature.topup.review

import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

class CloseActivityMenuItemListener(
    private val fragment: TopUpReviewFragment
) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.activity?.finish()
        return true
    }
}
