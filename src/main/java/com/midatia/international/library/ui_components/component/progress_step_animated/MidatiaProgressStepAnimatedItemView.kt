package com.midatia.international.library.ui_components.component.progress_step_animated

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.midatia.international.R

/**
 * One step of [MidatiaProgressStepAnimatedView]: a progress bar (id progressBarAnimated, max 1000) that the adapter fills.
 */
class MidatiaProgressStepAnimatedItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.list_item_progress_step_animated, this)
    }
}
