/*
 * Renders AboutItem entries as rows showing each item's description string. Each row passes its
 * bound item to the constructor's onClick callback when tapped. ListAdapter compares submitted
 * lists with AboutItem.diffUtil to decide which rows change.
 */
package com.midatia.international.feature.settings.about

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView

class AboutAdapter(val onClick: (AboutItem) -> Unit) :
    ListAdapter<AboutItem, AboutAdapter.ViewHolder>(AboutItem.diffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        containerView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_about,
            parent, false,
        )
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val aboutItem = getItem(position)
        holder.containerView.findViewById<MaterialTextView>(R.id.textViewDescription).text =
            holder.containerView.context.getString(aboutItem.descriptionRes)
        // The listener is replaced on every bind, so a recycled row always reports the item
        // currently bound to it.
        holder.containerView.setOnClickListener { onClick(aboutItem) }
    }

    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)
}
