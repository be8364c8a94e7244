package kotlinx.android.synthetic.main.view_midatia_bottom_sheet.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.midatia.international.R
import com.google.android.material.button.MaterialButton

/**
 * View properties of layout view_midatia_bottom_sheet, as the Kotlin Android Extensions plugin made them.
 */
val View.textTitle: TextView get() = findViewById(R.id.textTitle)

val View.btnPositive: MaterialButton get() = findViewById(R.id.btnPositive)

val View.btnNegative: MaterialButton get() = findViewById(R.id.btnNegative)

val View.containerBody: FrameLayout get() = findViewById(R.id.containerBody)
