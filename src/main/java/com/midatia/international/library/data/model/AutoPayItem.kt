/*
 * Auto-pay list row with a DiffUtil callback for list adapters.
 */
package com.midatia.international.library.data.model

import androidx.recyclerview.widget.DiffUtil

data class AutoPayItem(
    val id: String,
    val name: String,
    val phoneNumber: String,
    val interval: String
) {
    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<AutoPayItem>() {
            // Identity uses whole-object equality, so a change to any field makes DiffUtil treat
            // the row as a removal plus an insertion, not an update.
            override fun areItemsTheSame(oldItem: AutoPayItem, newItem: AutoPayItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: AutoPayItem, newItem: AutoPayItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
