/*
 * Builds a white frame that inflates the progress_view layout, using AppCompat's progressBarStyle
 * as its default style attribute.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.appcompat.R

class MidatiaProgressView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(
    context,
    attrs,
    R.attr.progressBarStyle
) {

    init {
        // R is AppCompat's here, so app resources use the full package.
        inflate(context, com.digicelgroup.topup.R.layout.progress_view, this)
        setBackgroundColor(ContextCompat.getColor(context, com.digicelgroup.topup.R.color.white))
    }

}
