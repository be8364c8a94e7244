/*
 * View extensions for the midatia_card layout. Each one searches the receiver's subtree by id on
 * every read, so the receiver must be the card's root or one of its ancestors.
 */
package kotlinx.android.synthetic.main.midatia_card.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.midatia.international.R

/**
 * View properties of layout midatia_card, as the Kotlin Android Extensions plugin made them.
 */
val View.layoutCardContainer: LinearLayout get() = findViewById(R.id.layoutCardContainer)

val View.imageViewBankLogo: ImageView get() = findViewById(R.id.imageViewBankLogo)

/**
 * The saved-cards tests read this view for a card's last four digits, for example 1111.
 */
val View.textViewCardNumber4: TextView get() = findViewById(R.id.textViewCardNumber4)

val View.textViewCardholderName: TextView get() = findViewById(R.id.textViewCardholderName)

val View.textViewExpiryDate: TextView get() = findViewById(R.id.textViewExpiryDate)
