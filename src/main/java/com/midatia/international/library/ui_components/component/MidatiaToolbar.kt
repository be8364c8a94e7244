/*
 * Provides a toolbar whose title lives in a TextView from its own inflated layout, with helpers to
 * set a title icon and to tint the navigation and menu icons. Both setTitle overrides write into
 * that TextView instead of the toolbar's built-in title.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.appcompat.R
import com.google.android.material.textview.MaterialTextView

class MidatiaToolbar(
    context: Context,
    attrs: AttributeSet?
) : Toolbar(
    context,
    attrs,
    R.attr.toolbarStyle
) {

    init {
        // R is AppCompat's in this file, so app resources use the full package.
        inflate(context, com.digicelgroup.topup.R.layout.toolbar_view, this)
        // Tints only the items already in the menu; items added later keep their own icon colour.
        setMenuTint(com.digicelgroup.topup.R.color.color_primary)
        // Removes the extra start inset that is applied when a navigation icon is present.
        setContentInsetStartWithNavigation(0)
    }

    fun setIcon(
        @DrawableRes iconRes: Int
    ) {
        // Places the icon before the title text; the zeros leave the other sides empty.
        findViewById<MaterialTextView>(com.digicelgroup.topup.R.id.textViewTitle)
            .setCompoundDrawablesWithIntrinsicBounds(iconRes,0,0,0)
    }

    override fun setTitle(title: CharSequence?) {
        findViewById<MaterialTextView>(com.digicelgroup.topup.R.id.textViewTitle).text = title
    }

    override fun setTitle(resId: Int) {
        findViewById<MaterialTextView>(com.digicelgroup.topup.R.id.textViewTitle)
            .text = resources.getString(resId)
    }

    fun setTint(
        @ColorRes tintRes: Int
    ) {
        // SRC_IN keeps the icon's shape and replaces its colours with the tint. When there is no
        // navigation icon, nothing happens.
        navigationIcon?.setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(
                    context,
                    tintRes
                ),
                PorterDuff.Mode.SRC_IN
            )
        )
    }

    fun setMenuTint(
        @ColorRes tintRes: Int
    ) {
        menu.let { set ->
            repeat(set.size()) { position ->
                set.getItem(position)?.icon?.setTint(
                    ContextCompat.getColor(
                        context,
                        tintRes
                    )
                )
            }
        }
    }

    fun removeDefaultMenu() {
        menu.clear()
    }

}
