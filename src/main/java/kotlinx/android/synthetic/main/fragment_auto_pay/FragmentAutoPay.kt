/*
 * Gives the auto-pay layout's views as Fragment extension properties, looked up again on each read
 * and valid only while the fragment has a view. toolbar shares its name with the add-card package,
 * so the import decides which layout it reads.
 */
package kotlinx.android.synthetic.main.fragment_auto_pay

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.R
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar

/**
 * View properties of layout fragment_auto_pay, as the Kotlin Android Extensions plugin made them.
 */
val Fragment.toolbar: MidatiaToolbar get() = requireView().findViewById<MidatiaToolbar>(R.id.toolbar)!!

val Fragment.progressRetry: MidatiaProgressRetry get() = requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)!!

val Fragment.textViewEmptyAutoPayList: TextView get() = requireView().findViewById<TextView>(R.id.textViewEmptyAutoPayList)!!

val Fragment.recyclerViewAutoPays: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerViewAutoPays)!!
