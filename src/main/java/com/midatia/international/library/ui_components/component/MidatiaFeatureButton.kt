/*
 * Inflates a feature-button layout and fills its title text and large icon from the XML attributes
 * of the MidatiaFeatureButton styleable. It has no behaviour after construction.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.midatia.international.library.ui_components.R.styleable
import com.digicelgroup.topup.R

class MidatiaFeatureButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet, 0) {
    init {
        inflate(context, R.layout.view_midatia_feature_button, this)
        context.obtainStyledAttributes(attributeSet, styleable.MidatiaFeatureButton, 0, 0)
            .also { typedArray ->
                typedArray.getString(2)?.let {
                    findViewById<TextView>(R.id.textTitle).text = it
                }
                typedArray.getDrawable(0)?.let {
                    findViewById<AppCompatImageView>(R.id.imageViewLargeIcon).setImageDrawable(it)
                }
            }.recycle()
    }
}
