package kotlinx.android.synthetic.main.list_item_payment_section_divider

import android.widget.TextView
import com.midatia.international.R
import kotlinx.android.extensions.LayoutContainer

/**
 * View properties of layout list_item_payment_section_divider on a LayoutContainer, as the Kotlin Android Extensions plugin made them.
 */
val LayoutContainer.textViewDividerSection: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewDividerSection)!!
