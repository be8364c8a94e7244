package kotlinx.android.synthetic.main.bill_card_detail_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.midatia.international.R

/**
 * View properties of layout bill_card_detail_view, as the Kotlin Android Extensions plugin made them.
 */
val View.imageViewLogo: ImageView get() = findViewById(R.id.imageViewLogo)

val View.textViewAccountNumber: TextView get() = findViewById(R.id.textViewAccountNumber)

val View.textViewBiller: TextView get() = findViewById(R.id.textViewBiller)

val View.textViewNickname: TextView get() = findViewById(R.id.textViewNickname)
