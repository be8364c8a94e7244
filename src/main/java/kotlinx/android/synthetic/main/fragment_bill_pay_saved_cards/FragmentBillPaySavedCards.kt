/*
 * Extension properties on Fragment that find each view of the saved-cards layout inside the
 * fragment's root view on every read, with no caching; requireView() throws while the fragment has
 * no view, and the !! throws when the id is absent.
 */
package kotlinx.android.synthetic.main.fragment_bill_pay_saved_cards

import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.R
import com.midatia.international.library.ui_components.component.MidatiaRetryView

/**
 * View properties of layout fragment_bill_pay_saved_cards, as the Kotlin Android Extensions plugin made them.
 */
val Fragment.textViewEmptyCardList: TextView get() = requireView().findViewById<TextView>(R.id.textViewEmptyCardList)!!

val Fragment.retryView: MidatiaRetryView get() = requireView().findViewById<MidatiaRetryView>(R.id.retryView)!!

val Fragment.progressBar: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progressBar)!!

val Fragment.recyclerViewCards: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerViewCards)!!
