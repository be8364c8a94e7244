/*
 * Fragment properties for the top-up plan chooser layout. Each property repeats findViewById on
 * requireView() whenever it is read, so code that reads one in a loop pays for the search every
 * time. Several names here, such as toolbar, are also declared in other layouts' packages, and the
 * import decides which declaration a caller gets.
 */
package kotlinx.android.synthetic.main.fragment_top_up_choose_plan

import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.midatia.international.R
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar

/**
 * View properties of layout fragment_top_up_choose_plan, as the Kotlin Android Extensions plugin made them.
 */
val Fragment.toolbar: MidatiaToolbar get() = requireView().findViewById<MidatiaToolbar>(R.id.toolbar)!!

val Fragment.textViewSelection: TextView get() = requireView().findViewById<TextView>(R.id.textViewSelection)!!

val Fragment.radioGroupTopUp: RadioGroup get() = requireView().findViewById<RadioGroup>(R.id.radioGroupTopUp)!!

/**
 * Typed as RadioButton rather than Button; the !! after the lookup throws NullPointerException
 * when the id is not in this fragment's view.
 */
val Fragment.buttonTopUp: RadioButton get() = requireView().findViewById<RadioButton>(R.id.buttonTopUp)!!

val Fragment.buttonPlan: RadioButton get() = requireView().findViewById<RadioButton>(R.id.buttonPlan)!!

val Fragment.progressRetryCountries: MidatiaProgressRetry get() = requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryCountries)!!

val Fragment.progressRetryProducts: MidatiaProgressRetry get() = requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryProducts)!!

val Fragment.textViewEmptyProducts: TextView get() = requireView().findViewById<TextView>(R.id.textViewEmptyProducts)!!

val Fragment.fragmentContainer: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.fragmentContainer)!!

val Fragment.buttonContinue: Button get() = requireView().findViewById<Button>(R.id.buttonContinue)!!

/**
 * A constraint-layout Group: changing its visibility changes the views it references, since a
 * Group holds no children of its own.
 */
val Fragment.groupProducts: Group get() = requireView().findViewById<Group>(R.id.groupProducts)!!
