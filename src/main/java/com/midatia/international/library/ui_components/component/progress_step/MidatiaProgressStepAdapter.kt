/*
 * Binds a fixed number of step indicators, drawing the steps before the selected position as
 * filled when fillPassed is set and the rest in grey.
 */
package com.midatia.international.library.ui_components.component.progress_step

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.digicelgroup.topup.R

class MidatiaProgressStepAdapter(
    var selectedPosition: Int,
    val stepCount: Int,
    val fillPassed: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_progress_step, viewGroup, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // Positions strictly below selectedPosition are filled; with selectedPosition 3, items 0
        // to 2 are filled and item 3 onward stay grey, and with fillPassed false none are.
        val isFill = fillPassed && position <= selectedPosition - 1
        // The image view is looked up on every bind rather than kept in the holder.
        viewHolder.containerView.findViewById<AppCompatImageView>(
                R.id.imageViewStep
            ).setImageResource(
                if (isFill) R.drawable.progress_step
                else R.drawable.grey_default_corners
            )
    }

    override fun getItemCount(): Int {
        return stepCount
    }

    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)
}
