package kotlinx.android.synthetic.main.list_item_saved_payment_method

import android.widget.ImageView
import android.widget.TextView
import com.midatia.international.R
import kotlinx.android.extensions.LayoutContainer

/**
 * View properties of layout list_item_saved_payment_method on a LayoutContainer, as the Kotlin Android Extensions plugin made them.
 */
val LayoutContainer.imageViewCardLogo: ImageView get() = containerView!!.findViewById<ImageView>(R.id.imageViewCardLogo)!!

val LayoutContainer.textViewSavedPaymentMethod: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewSavedPaymentMethod)!!

val LayoutContainer.textViewSavedPaymentMethodCardNumber: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewSavedPaymentMethodCardNumber)!!
