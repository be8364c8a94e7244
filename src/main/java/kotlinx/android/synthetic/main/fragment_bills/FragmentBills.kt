/*
 * Fragment extension properties for the bills layout. Each read calls findViewById on the
 * fragment's current root view, so a reference kept past onDestroyView still points at the old
 * view.
 */
package kotlinx.android.synthetic.main.fragment_bills

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.R
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar

/**
 * View properties of layout fragment_bills, as the Kotlin Android Extensions plugin made them.
 */
val Fragment.progressRetryBar: MidatiaProgressRetry get() = requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryBar)!!

/**
 * Fragment.toolbar is also declared in the fragment_top_up_choose_plan package, so a file
 * importing both must alias one of them.
 */
val Fragment.toolbar: MidatiaToolbar get() = requireView().findViewById<MidatiaToolbar>(R.id.toolbar)!!

val Fragment.recyclerViewBill: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerViewBill)!!

val Fragment.buttonAddBill: AppCompatButton get() = requireView().findViewById<AppCompatButton>(R.id.buttonAddBill)!!
