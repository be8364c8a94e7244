/*
 * Forwards a tap on one favorites row to the adapter's onContactClick callback, passing the
 * contact this listener was built with.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.view.View

import com.midatia.international.library.data.model.QuickContact

class DashboardFavoritesAdapterViewHolderClickListener constructor(private val adapter: DashboardFavoritesAdapter, private val contact: QuickContact) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.onContactClick.invoke(contact)
    }
}
