/*
 * A custom row that inflates the auto top-up layout into itself and shows a days label chosen from
 * an integer XML attribute, hiding the label when no text matches.
 */
package com.midatia.international.feature.topup.choose.top_up

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.midatia.international.feature.topup.styleable
import com.digicelgroup.topup.R

internal class AutoTopUpItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    init {
        inflate(context, R.layout.list_item_auto_top_up, this)

        context.obtainStyledAttributes(attrs, styleable.AutoTopUpItem, 0, 0).let {
            // first attribute of the styleable holds the number of days
            val textResource = when (it.getInteger(0, 0)) {
                // Only 7, 30, 60 and 90 map to a label. Any other value gives null, including the
                // default 0 used when the attribute is missing.
                7 -> context.getString(R.string.label_auto_top_up_7_days)
                30 -> context.getString(R.string.label_auto_top_up_30_days)
                60 -> context.getString(R.string.label_auto_top_up_60_days)
                90 -> context.getString(R.string.label_auto_top_up_90_days)
                else -> null
            }

            findViewById<TextView>(R.id.textViewDaysAmount).text = textResource
            // A null label sets the view to gone, so an unsupported day count leaves no empty gap.
            findViewById<TextView>(R.id.textViewDaysAmount).isVisible = textResource != null

            // This releases the typed array, so every read from it must come before this line.
            it.recycle()
        }
    }
}
