/*
 * Shows quick contacts in a RecyclerView, one QuickContactView per row, and reports taps through
 * onContactClick. ListAdapter diffs each submitted list with QuickContact.diffUtil, so only
 * changed rows are rebound.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.data.model.QuickContact
import com.midatia.international.library.ui_components.component.QuickContactView

class DashboardFavoritesAdapter(
    val onContactClick: (QuickContact) -> Unit
) : ListAdapter<QuickContact, DashboardFavoritesAdapter.ViewHolder>(QuickContact.diffUtil) {

    inner class ViewHolder(view: QuickContactView) : RecyclerView.ViewHolder(view) {
        val containerView = view
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = getItem(position)
        holder.containerView.apply {
            setContact(contact)
            // The listener is set again on every bind, so a recycled view reports the contact it
            // now shows, not an earlier one.
            setOnClickListener { onContactClick(contact) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        // The view is built in code with null attributes, and viewType is ignored, so every row
        // uses this same view type.
        val view = QuickContactView(context, null)

        return ViewHolder(view)
    }
}
