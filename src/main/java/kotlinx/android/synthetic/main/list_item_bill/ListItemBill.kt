/*
 * Properties for list_item_bill rows on a LayoutContainer. Each read dereferences containerView
 * with !!, so a holder whose containerView is null throws NullPointerException, and then searches
 * the row again.
 */
package kotlinx.android.synthetic.main.list_item_bill

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.midatia.international.R
import kotlinx.android.extensions.LayoutContainer

/**
 * View properties of layout list_item_bill on a LayoutContainer, as the Kotlin Android Extensions plugin made them.
 */
val LayoutContainer.imageViewLogo: ImageView get() = containerView!!.findViewById<ImageView>(R.id.imageViewLogo)!!

/**
 * The biller, account number and nickname TextViews are looked up by id on each access, and none
 * is cached on the holder.
 */
val LayoutContainer.textViewBiller: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewBiller)!!

val LayoutContainer.textViewAccountNumber: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewAccountNumber)!!

val LayoutContainer.textViewNickname: TextView get() = containerView!!.findViewById<TextView>(R.id.textViewNickname)!!

val LayoutContainer.buttonDelete: AppCompatButton get() = containerView!!.findViewById<AppCompatButton>(R.id.buttonDelete)!!

val LayoutContainer.buttonPay: AppCompatButton get() = containerView!!.findViewById<AppCompatButton>(R.id.buttonPay)!!
