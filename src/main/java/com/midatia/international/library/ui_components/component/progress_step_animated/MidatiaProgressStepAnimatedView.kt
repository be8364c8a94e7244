/*
 * Inflates a layout that holds a RecyclerView, reads the selected position and step count from
 * styled attributes, and installs a MidatiaProgressStepAnimatedAdapter built from them. Later,
 * setAnimationDuration and setPosition find that adapter, change it, and rebind all items.
 */
package com.midatia.international.library.ui_components.component.progress_step_animated

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.ui_components.R.styleable
import com.digicelgroup.topup.R

class MidatiaProgressStepAnimatedView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Resolved lazily on first use, which comes after init has attached the adapter. It is null if
     * the RecyclerView or an adapter of this type is missing, and the setters then do nothing.
     */
    private val adapter by lazy {
        this.findViewById<RecyclerView>(R.id.recyclerViewStepAnimated)
            ?.adapter as? MidatiaProgressStepAnimatedAdapter
    }

    init {
        val view = inflate(context, R.layout.progress_step_animated_view, this)
        val attributes = context.obtainStyledAttributes(attrs, styleable.MidatiaProgressStepView)
        // Values are read by index from the styleable array, with defaults of position 1 and 4
        // steps.
        val selectedPosition = attributes.getInt(
            1,
            1
        )
        val stepCount =
            attributes.getInt(2, 4)
        val progressStepAnimatedAdapter =
            MidatiaProgressStepAnimatedAdapter(
                selectedPosition = selectedPosition,
                stepCount = stepCount
            )
        view.findViewById<RecyclerView>(R.id.recyclerViewStepAnimated).adapter =
            progressStepAnimatedAdapter
        attributes.recycle()
    }

    fun setAnimationDuration(animationDurationMs: Long) {
        adapter?.apply {
            this.animationDurationMs = animationDurationMs
            notifyDataSetChanged()
        }
    }

    fun setPosition(selectedPosition: Int) {
        adapter?.apply {
            this.selectedPosition = selectedPosition
            notifyDataSetChanged()
        }
    }
}
