package kotlinx.android.synthetic.main.list_item_plan

import android.widget.TextView
import com.midatia.international.R
import kotlinx.android.extensions.LayoutContainer

/**
 * View properties of layout list_item_plan on a LayoutContainer, as the Kotlin Android Extensions plugin made them.
 */
val LayoutContainer.textViewPlanName: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewPlanName)!!

val LayoutContainer.textViewLocalAmount: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewLocalAmount)!!

val LayoutContainer.textViewSourceAmount: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewSourceAmount)!!

val LayoutContainer.chipTextView: TextView get() = containerView!!.findViewById<TextView>(R.id.chipTextView)!!
