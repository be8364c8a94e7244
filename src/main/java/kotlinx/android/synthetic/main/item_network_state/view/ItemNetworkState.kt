package kotlinx.android.synthetic.main.item_network_state.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.midatia.international.R

/**
 * View properties of layout item_network_state, as the Android Extensions plugin made them.
 */
val View.progressBar: ProgressBar
    get() = findViewById(R.id.progressBar)

val View.textViewRetry: TextView
    get() = findViewById(R.id.textViewRetry)

val View.imageViewRetry: ImageView
    get() = findViewById(R.id.imageViewRetry)
