/*
 * Gives the receipt layout's views as Fragment extension properties. Each read repeats requireView
 * and findViewById, and the !! turns a missing id into a NullPointerException.
 */
package kotlinx.android.synthetic.main.fragment_bill_pay_receipt

import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.midatia.international.R
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry

/**
 * View properties of layout fragment_bill_pay_receipt, as the Kotlin Android Extensions plugin made them.
 */
val Fragment.buttonClose: AppCompatImageView get() = requireView().findViewById<AppCompatImageView>(R.id.buttonClose)!!

val Fragment.buttonHome: AppCompatButton get() = requireView().findViewById<AppCompatButton>(R.id.buttonHome)!!

/**
 * Typed as TextView, not a button class, though it is named as one.
 */
val Fragment.buttonShowDetails: TextView get() = requireView().findViewById<TextView>(R.id.buttonShowDetails)!!

/**
 * A ConstraintLayout Group sets the visibility of all its referenced views together, so
 * groupConfirmation and groupReceipt can switch whole sets of views.
 */
val Fragment.groupConfirmation: Group get() = requireView().findViewById<Group>(R.id.groupConfirmation)!!

val Fragment.groupReceipt: Group get() = requireView().findViewById<Group>(R.id.groupReceipt)!!

/**
 * Once the stub is inflated it removes itself from the hierarchy, so a later read of this property
 * finds nothing and throws at the !!.
 */
val Fragment.viewStubDetails: ViewStub get() = requireView().findViewById<ViewStub>(R.id.viewStubDetails)!!

val Fragment.textViewTransactionIdValue: TextView get() = requireView().findViewById<TextView>(R.id.textViewTransactionIdValue)!!

val Fragment.textViewDateValue: TextView get() = requireView().findViewById<TextView>(R.id.textViewDateValue)!!

val Fragment.textViewBillerValue: TextView get() = requireView().findViewById<TextView>(R.id.textViewBillerValue)!!

val Fragment.textViewSenderAmountValue: TextView get() = requireView().findViewById<TextView>(R.id.textViewSenderAmountValue)!!

val Fragment.textViewReceiverAmountValue: TextView get() = requireView().findViewById<TextView>(R.id.textViewReceiverAmountValue)!!

val Fragment.textViewTotalValue: TextView get() = requireView().findViewById<TextView>(R.id.textViewTotalValue)!!

/**
 * This has the same name as in the auto-pay package, so the import picks which layout it reads.
 */
val Fragment.progressRetry: MidatiaProgressRetry get() = requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)!!
