/*
 * Pairs a description string resource with a URL string resource for one About row, and supplies
 * the DiffUtil callback used by AboutAdapter.
 */
package com.midatia.international.feature.settings.about

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil

data class AboutItem(@StringRes val descriptionRes: Int, @StringRes val url: Int) {
    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<AboutItem>() {
            // Identity uses full data-class equality, so an item with a changed URL counts as a
            // different item rather than changed content.
            override fun areItemsTheSame(oldItem: AboutItem, newItem: AboutItem) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: AboutItem, newItem: AboutItem) =
                oldItem == newItem
        }
    }
}
