/*
 * Holds the row view for a divider in the plan list, marked as a top-up divider holder.
 */
package com.midatia.international.feature.topup.choose.plan

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PlanDividerViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView),
    TopUpDividerViewHolder
