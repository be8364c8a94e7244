/*
 * A vertical list row inflated from layout_list_item, with a title and a subtitle that come from
 * XML attributes or the setters. A line whose text is null is hidden, so a row with only a title
 * takes up no subtitle space.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.midatia.international.library.ui_components.R.styleable
import com.digicelgroup.topup.R

class MidatiaListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs, 0) {
    init {
        inflate(context, R.layout.layout_list_item, this)
        orientation = VERTICAL
        context.obtainStyledAttributes(attrs, styleable.MidatiaListItem, 0, 0)
            .also { typedArray ->
                setTitle(typedArray.getString(1))
                setSubTitle(typedArray.getString(0))
            }.recycle()
    }

    /**
     * Only null hides the view; an empty string keeps it visible with no text.
     */
    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.textViewTitle).let {
            it.isVisible = title != null
            it.text = title
        }
    }

    fun setSubTitle(subtitle: String?) {
        findViewById<TextView>(R.id.textViewSubtitle).let {
            it.isVisible = subtitle != null
            it.text = subtitle
        }
    }
}
