/*
 * An Animation that sets the progress bar's value on each frame by scaling the interpolated time
 * from 0 to 1 onto 0 to 1000; for example, 0.25 gives 250.
 */
package com.midatia.international.library.ui_components.component.progress_step_animated

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressBarAnimation(
    val progressBar: ProgressBar
) : Animation() {
    public override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        progressBar.progress = (interpolatedTime * 1000).toInt()
    }
}
