package kotlinx.android.synthetic.main.list_item_auto_pay

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.midatia.international.R
import kotlinx.android.extensions.LayoutContainer

/**
 * View properties of layout list_item_auto_pay on a LayoutContainer, as the Kotlin Android Extensions plugin made them.
 */
val LayoutContainer.imageViewCountry: ImageView get() = containerView!!.findViewById<ImageView>(R.id.imageViewCountry)!!

val LayoutContainer.textViewTitle: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewTitle)!!

val LayoutContainer.textViewDescription: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewDescription)!!

val LayoutContainer.buttonRemove: Button get() = containerView!!.findViewById<Button>(R.id.buttonRemove)!!
