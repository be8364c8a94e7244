/*
 * Fills the plan details sheet from one TopUpItem: the formatted local and source amounts, the
 * plan name, the preferred chip, the scrolling attribute text and the auto top-up checkbox label.
 * Views are looked up with findViewById on each bind, so the layout must already be inflated
 * inside this view. Plans with an image URL get a narrower content area, a loaded combo image and
 * a hidden checkbox.
 */
package com.midatia.international.feature.topup.choose.plan

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat

import coil.load

import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.util.toMoneyFormat
import com.digicelgroup.topup.R

/**
 * Layout inflation uses this two-argument constructor, and the style attribute is fixed at 0.
 */
class TopUpPlanDetailContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private fun setPlanComboUrl(url: String) {
        val imageCombo = findViewById<AppCompatImageView>(R.id.imageCombo)
        // Coil loads the image asynchronously, and the explicit target sends the result back into
        // the same image view.
        imageCombo.load(url) {
            target(imageCombo)
        }
    }

    fun bind(item: TopUpItem) {
        val product = item.product

        // The amounts exclude fees, and a null amount skips formatting and leaves that text view's
        // text null.
        val localAmount = item.product.withoutTax.localAmountExcFee?.toDouble()?.toMoneyFormat(
            product.localCurrency
        )
        val sourceAmount = item.product.withoutTax.sourceAmountExcFee?.toDouble()?.toMoneyFormat(
            product.sourceCurrency
        )

        findViewById<TextView>(R.id.textViewLocalAmount).text = localAmount
        findViewById<TextView>(R.id.textViewSourceAmount).text = sourceAmount
        findViewById<TextView>(R.id.textViewPlanName).text = product.displayName

        // A scrolling movement method lets a long attribute list scroll inside the text view.
        findViewById<TextView>(R.id.textViewPlanDetails).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(R.id.chipTextView).visibility =
            if (item.product.preferred) View.VISIBLE else View.GONE

        // Add all the plan attributes to a string builder.
        val stringBuilder = StringBuilder()
        // Each attribute is followed by a space and a blank line, so ["A", "B"] becomes "A \n\nB
        // \n\n", while a null list leaves the text empty.
        product.displayAttributes?.forEach { attribute ->
            stringBuilder.append("$attribute \n\n")
        }

        // Set the display attribute string to the text view.
        findViewById<TextView>(R.id.textViewPlanDetails).text = stringBuilder

        // The source amount colour is set again on each bind.
        val color = ContextCompat.getColor(context, R.color.text_default)
        findViewById<TextView>(R.id.textViewSourceAmount).setTextColor(color)

        val url = item.product.imageUrl
        if (url != null) {

            // Moving the guideline to 70% leaves the part beyond it for the combo image, and
            // without an image it moves to 100% so the content takes the whole area.
            findViewById<Guideline>(R.id.guidelineCenterContent).setGuidelinePercent(.70f)
            // Plans with a combo image hide the auto top-up checkbox.
            findViewById<CheckBox>(R.id.checkBoxAutoTopUp).visibility = View.GONE

            setPlanComboUrl(url)
        } else {
            findViewById<Guideline>(R.id.guidelineCenterContent).setGuidelinePercent(1.0f)

        }

        // Keep the same size proportion between the Auto Topup and Auto Pay texts.
        val textAutoTopUp = resources.getString(R.string.topup_plan_details_actions_auto_topup)
        val textAutoPay = resources.getString(R.string.topup_summary_auto_pay_enabled_sublabel)
        val text = "$textAutoTopUp\n$textAutoPay"
        val spannable: Spannable = SpannableString(text)
        val relativeSizeSpan = RelativeSizeSpan(.56f)
        // The span runs from the start of the second string to the end, so if the first string has
        // 10 characters, the second starts at index 11 after the newline and is drawn at 56% size.
        val textStart = text.indexOf(textAutoPay)
        spannable.setSpan(
            relativeSizeSpan,
            textStart,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<CheckBox>(R.id.checkBoxAutoTopUp).text = spannable
    }
}
