package kotlinx.android.synthetic.main.list_item_new_payment_method

import android.widget.ImageView
import android.widget.TextView
import com.midatia.international.R
import kotlinx.android.extensions.LayoutContainer

/**
 * View properties of layout list_item_new_payment_method on a LayoutContainer, as the Kotlin Android Extensions plugin made them.
 */
val LayoutContainer.imageViewCardLogo: ImageView get() = containerView!!.findViewById<ImageView>(R.id.imageViewCardLogo)!!

val LayoutContainer.textViewPaymentMethod: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewPaymentMethod)!!
