/*
 * Binds each step of a RecyclerView to one progress bar: steps before selectedPosition are shown
 * full, steps after it are shown empty, and the selected step fills through a
 * ProgressBarAnimation. Both selectedPosition and animationDurationMs are mutable, so the hosting
 * view can change them and rebind the items.
 */
package com.midatia.international.library.ui_components.component.progress_step_animated

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.digicelgroup.topup.R
import com.google.android.material.progressindicator.LinearProgressIndicator

class MidatiaProgressStepAnimatedAdapter(
    var selectedPosition: Int,
    val stepCount: Int,
    var animationDurationMs: Long = 0L
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(
        val containerView: MidatiaProgressStepAnimatedItemView
    ) : RecyclerView.ViewHolder(containerView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ViewHolder) {
            when {
                // Each position is compared with selectedPosition. For example, with
                // selectedPosition 1 and stepCount 4, position 0 is full, position 1 animates, and
                // positions 2 and 3 are empty.
                position > selectedPosition -> {
                    holder.containerView
                        .findViewById<LinearProgressIndicator>(R.id.progressBarAnimated).progress = 0
                }

                // 1000 is the same end value that ProgressBarAnimation writes, so a finished step
                // looks like a fully animated one.
                position < selectedPosition -> {
                    holder.containerView
                        .findViewById<LinearProgressIndicator>(R.id.progressBarAnimated).progress = 1000
                }

                else -> {
                    val anim = ProgressBarAnimation(
                        holder.containerView.findViewById<LinearProgressIndicator>(R.id.progressBarAnimated)
                    )
                    // The duration comes from animationDurationMs, which defaults to 0 unless a
                    // caller sets it.
                    anim.duration = animationDurationMs
                    holder.containerView
                        .findViewById<LinearProgressIndicator>(R.id.progressBarAnimated).startAnimation(anim)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(MidatiaProgressStepAnimatedItemView(parent.context))
    }

    override fun getItemCount(): Int {
        return stepCount

    }
}
