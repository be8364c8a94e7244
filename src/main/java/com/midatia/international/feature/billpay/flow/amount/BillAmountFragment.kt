/*
 * Collects a bill payment amount and, for bills not in USD, a second amount in the bill's
 * currency, then opens the review screen with both. It fills the toolbar and bill details from the
 * navigation arguments. For a non-USD bill it asks the view model for exchange rates; when the
 * rates state arrives it shows the rate, links the two amount fields with a
 * MultiCurrencyTextWatcher and reveals the continue button. Loading and error signals from the
 * view model switch the progress/retry view and hide the continue button. Continuing accepts only
 * a payment amount above zero.
 */
package com.midatia.international.feature.billpay.flow.amount

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.feature.billpay.flow.review.BillReviewItem
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.util.ExchangeRateUtil
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaBillDetailView
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.extension.clearErrorOnTextChange
import com.midatia.international.library.ui_components.extension.text
import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.onDoneClicked
import com.midatia.international.feature.user.toCurrency
import com.midatia.international.library.ui_components.input.MultiCurrencyTextWatcher
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat

@AndroidEntryPoint
class BillAmountFragment : Hilt_BillAmountFragment(R.layout.fragment_bill_amount) {

    val navArgs by navArgs<BillAmountFragmentArgs>()

    val viewModel by viewModels<BillAmountViewModel>()

    /**
     * Holds the watcher that links the two amount fields so its listeners can be removed from both
     * fields before a new watcher is built. It is null until setupTextWatcher first runs.
     */
    private var multiCurrencyTextWatcher: MultiCurrencyTextWatcher? = null

    override fun onDestroyView() {
        super.onDestroyView()

        // The reference is not cleared here, so if setupTextWatcher runs again it removes the same
        // listeners once more before replacing the watcher.
        multiCurrencyTextWatcher?.apply {
            editTextFromAmount.removeTextChangedListener(this)
            editTextToAmount.removeTextChangedListener(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the BillExchangeRates state is handled, and any other state leaves the screen
        // unchanged. Each new rates state redraws the labels and rebuilds the watcher.
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is BillAmountState.BillExchangeRates -> {
                    val exchangeRates = it.exchangeRates

                    findViewById<MaterialTextView>(R.id.textViewExchangeRateUsd).text =
                        getString(R.string.label_change_rate, "USD")

                    // Converts 1.0 with the two rates and formats the result with at most two
                    // decimals and no trailing zeros. For example, 7.456 becomes "7.46", 7.5
                    // becomes "7.5" and 7.0 becomes "7".
                    val localExchangeRate = DecimalFormat("0.##").format(
                        ExchangeRateUtil.convert(1.0, exchangeRates.fromRate, exchangeRates.toRate)
                    )

                    findViewById<TextView>(R.id.textViewLocalExchangeRate).text =
                        "%s %s".format(localExchangeRate, navArgs.billItem.currency)

                    // Replaces any earlier watcher with one built from these rates, so edits in
                    // one field are converted into the other.
                    setupTextWatcher(exchangeRates)

                    findViewById<TextInputEditText>(R.id.editTextLocalAmount).focusAndShowKeyboard()

                    findViewById<AppCompatButton>(R.id.buttonContinue).isVisible = true
                }
            }
        }
        // A Generic error hides the continue button and shows the retry control, whose click calls
        // fetchExchangeRate again.
        viewModel.effect.observe(viewLifecycleOwner) {
            when (it) {
                is BillAmountEffect.Error -> {
                    when (it) {
                        is BillAmountEffect.Error.Generic -> {
                            findViewById<AppCompatButton>(R.id.buttonContinue).isVisible = false
                            findViewById<MidatiaProgressRetry>(R.id.progressRetryView).showRetry()
                        }
                    }
                }
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            when (it) {
                is DefaultLoading -> {
                    when (it) {
                        DefaultLoading.Show -> {
                            findViewById<AppCompatButton>(R.id.buttonContinue).isVisible = false
                            findViewById<MidatiaProgressRetry>(R.id.progressRetryView).showLoading()
                        }
                        // Hide only removes the spinner and does not bring back the continue
                        // button. The button is shown again only when a rates state arrives.
                        DefaultLoading.Hide -> {
                            findViewById<MidatiaProgressRetry>(R.id.progressRetryView).hideLoading()
                        }
                    }
                }
            }
        }

        with(findViewById<MidatiaToolbar>(R.id.toolbar)) {
            setupWithNavController(findNavController())
            setTitle(R.string.label_bill_pay)
            setIcon(R.drawable.ic_bill_pay_small)
        }

        // Retry starts out visible. The USD branch below hides it, and fetchExchangeRate hides it
        // before sending its request.
        with(findViewById<MidatiaProgressRetry>(R.id.progressRetryView)) {
            showRetry()
            setOnRetryClickListener {
                fetchExchangeRate()
            }
        }

        with(findViewById<MidatiaBillDetailView>(R.id.billDetailView)) {
            setLogo(navArgs.billItem.logoUrl)
            setBiller(navArgs.billItem.billerName)
            setAccountNumber(navArgs.billItem.accountNumber)
            setNickname(navArgs.billItem.nickname)
        }

        findViewById<TextView>(R.id.textViewLocalPayment).text =
            getString(R.string.label_payment_amount, "USD")

        findViewById<AppCompatButton>(R.id.buttonContinue).setOnClickListener {
            validateAmount()
        }

        findViewById<TextInputLayout>(R.id.textInputPaymentAmount).clearErrorOnTextChange()
        findViewById<TextInputEditText>(R.id.editTextLocalAmount).onDoneClicked {
            validateAmount()
        }

        findViewById<TextInputEditText>(R.id.editTextBillAmount).onDoneClicked {
            validateAmount()
        }

        // A bill in USD needs no conversion, so the second amount block is hidden and no rates are
        // fetched. Any other currency shows that block, labelled with the bill's currency, and
        // starts the rate request.
        when (navArgs.billItem.currency) {
            "USD" -> {
                findViewById<ConstraintLayout>(R.id.constraintAmount).isVisible = false

                // With null rates, the watcher is built without conversion rates.
                setupTextWatcher(null)

                findViewById<MidatiaProgressRetry>(R.id.progressRetryView).hideRetry()

                findViewById<TextInputEditText>(R.id.editTextLocalAmount).focusAndShowKeyboard()
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.constraintAmount).isVisible = true

                findViewById<TextView>(R.id.textViewAmount).text =
                    getString(R.string.label_amount, navArgs.billItem.currency)

                fetchExchangeRate()
            }
        }

        // Init is sent after the currency branch, so for a non-USD bill the FetchExchangeRate
        // action has already been sent by this point.
        viewModel.processAction(BillAmountAction.Init)
    }

    /**
     * Detaches the previous watcher from both fields, then builds a new one on the local and bill
     * amount fields with the given rates, or with none when rates is null.
     */
    fun setupTextWatcher(exchangeRates: ExchangeRates?) {
        multiCurrencyTextWatcher?.apply {
            editTextFromAmount.removeTextChangedListener(this)
            editTextToAmount.removeTextChangedListener(this)
        }

        multiCurrencyTextWatcher = MultiCurrencyTextWatcher(
            fromRate = exchangeRates?.fromRate,
            toRate = exchangeRates?.toRate,
            editTextFromAmount = findViewById<TextInputEditText>(R.id.editTextLocalAmount),
            editTextToAmount = findViewById<TextInputEditText>(R.id.editTextBillAmount)
        )
    }

    /**
     * Hides retry so that the loading signal, not the retry control, reflects the new request. It
     * then asks the view model for rates in the bill's currency.
     */
    fun fetchExchangeRate() {
        findViewById<MidatiaProgressRetry>(R.id.progressRetryView).hideRetry()

        viewModel.processAction(
            BillAmountAction.FetchExchangeRate(
                currency = navArgs.billItem.currency
            )
        )
    }

    /**
     * Parses the payment amount with toCurrency and continues only when the result is above zero,
     * so "0" shows the error. On success it builds a BillReviewItem from the navigation arguments
     * and both parsed amounts.
     */
    fun validateAmount() {
        if (findViewById<TextInputLayout>(R.id.textInputPaymentAmount).text().toCurrency() > 0) {
            findViewById<TextInputLayout>(R.id.textInputPaymentAmount).error = null

            val item = BillReviewItem(
                billId = navArgs.billItem.id,
                billerName = navArgs.billItem.billerName,
                billerCurrency = navArgs.billItem.currency,
                billAccountNumber = navArgs.billItem.accountNumber,
                billNickname = navArgs.billItem.nickname,
                localAmount = findViewById<TextInputLayout>(R.id.textInputPaymentAmount).text().toCurrency(),
                amount = findViewById<TextInputLayout>(R.id.textInputAmount).text().toCurrency(),
                fee = navArgs.billItem.processingFee,
                logoUrl = navArgs.billItem.logoUrl
            )

            findViewById<TextInputEditText>(R.id.editTextLocalAmount).hideKeyboard()
            // Opens the review screen with the item. The processing fee is copied unchanged from
            // the bill arguments.
            navigateTo(BillAmountFragmentDirections.toBillReview(item))
        } else {
            findViewById<TextInputLayout>(R.id.textInputPaymentAmount).error =
                getString(R.string.label_enter_an_amount_greater_than_zero)

            // Registers clearErrorOnTextChange again so that typing in the field clears the error
            // just set.
            findViewById<TextInputLayout>(R.id.textInputPaymentAmount).clearErrorOnTextChange()
        }
    }

    // Looks up a view in this fragment's inflated layout.
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

}
