/*
 * Gives each view of the add-card layout as an extension property on Fragment. Each read calls
 * requireView and findViewById again, with no caching, so it works only while the fragment has a
 * view. Before onCreateView or after onDestroyView, requireView throws IllegalStateException, and
 * an id missing from the current view makes the !! throw NullPointerException.
 */
package kotlinx.android.synthetic.main.fragment_add_bill_pay_card

import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.midatia.international.R
import com.google.android.material.textfield.TextInputLayout
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.santalu.maskara.widget.MaskEditText

/**
 * View properties of layout fragment_add_bill_pay_card, as the Kotlin Android Extensions plugin made them.
 */
val Fragment.toolbar: MidatiaToolbar get() = requireView().findViewById<MidatiaToolbar>(R.id.toolbar)!!

/**
 * Named progressRetryBar here, while the auto-pay and receipt layouts use progressRetry.
 */
val Fragment.progressRetryBar: MidatiaProgressRetry get() = requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryBar)!!

val Fragment.textInputCardNumber: TextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.textInputCardNumber)!!

/**
 * The MaskEditText inside textInputCardNumber; the other inputs expose only their layout, whose
 * editText gives the text.
 */
val Fragment.editTextCardNumber: MaskEditText get() = requireView().findViewById<MaskEditText>(R.id.editTextCardNumber)!!

val Fragment.textInputExpiryDate: TextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.textInputExpiryDate)!!

val Fragment.textInputCardHolder: TextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.textInputCardHolder)!!

val Fragment.textInputAddress: TextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.textInputAddress)!!

val Fragment.textInputCity: TextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.textInputCity)!!

val Fragment.textInputCountry: TextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.textInputCountry)!!

/**
 * The AutoCompleteTextView inside textInputCountry.
 */
val Fragment.editTextCountry: AutoCompleteTextView get() = requireView().findViewById<AutoCompleteTextView>(R.id.editTextCountry)!!

val Fragment.textInputZip: TextInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.textInputZip)!!

/**
 * Declared as AppCompatButton, so a view of another class under this id makes a
 * ClassCastException.
 */
val Fragment.buttonAddCard: AppCompatButton get() = requireView().findViewById<AppCompatButton>(R.id.buttonAddCard)!!

/**
 * Two separate ProgressBar views, distinct from progressRetryBar.
 */
val Fragment.progressBarCardTypes: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progressBarCardTypes)!!

val Fragment.progressBarCountries: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progressBarCountries)!!

val Fragment.imageViewCard: AppCompatImageView get() = requireView().findViewById<AppCompatImageView>(R.id.imageViewCard)!!
