/*
 * Holds one inflated row view for a RecyclerView, exposed as containerView.
 */
package com.midatia.international.library.ui_components.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FavouriteTransactionViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView)
