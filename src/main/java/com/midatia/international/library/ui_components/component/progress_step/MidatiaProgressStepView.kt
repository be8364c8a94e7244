/*
 * Inflates a step-progress layout and attaches an adapter configured from XML attributes;
 * nextPosition then advances the selected step and redraws all items.
 */
package com.midatia.international.library.ui_components.component.progress_step

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.ui_components.R.styleable
import com.digicelgroup.topup.R
import java.util.Objects

class MidatiaProgressStepView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    init {
        val view = inflate(context, R.layout.progress_step_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, styleable.MidatiaProgressStepView, 0, 0)
        // Styleable indexes 1, 2 and 0 are read with defaults of 1, 4 steps and true, so by
        // default the first of four steps is filled.
        val selectedStep = typedArray.getInt(1, 1)
        val stepCount = typedArray.getInt(2, 4)
        val fillPassed = typedArray.getBoolean(0, true)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerViewStep)
        recyclerView.adapter = MidatiaProgressStepAdapter(selectedStep, stepCount, fillPassed)
        typedArray.recycle()
    }

    fun nextPosition() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewStep)
        val adapter = recyclerView?.adapter
        var advanced: Unit? = null
        if (adapter is MidatiaProgressStepAdapter) {
            adapter.selectedPosition = adapter.selectedPosition + 1
            adapter.notifyDataSetChanged()
            advanced = Unit
        }
        // Throws NullPointerException when the recycler view's adapter is missing or is not a
        // MidatiaProgressStepAdapter, because advanced then stays null.
        Objects.requireNonNull(advanced, "Adapter must not be null")
    }
}
