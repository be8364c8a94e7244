/*
 * Shows the review screen for one bill, built from the BillReviewItem passed as a navigation
 * argument, then passes a smaller BillPaymentArgs on to the payment method step. onViewCreated
 * reads navArgs and fills the toolbar, the bill detail view and the amount rows, hiding rows that
 * do not apply. The local amount, the fee and the total are always formatted as USD. A second
 * amount row, in the biller's currency, appears only when that currency is not "USD". Continue
 * builds its arguments from the same item and navigates through BillReviewFragmentDirections, and
 * an analytics event is sent each time the view is created.
 */
package com.midatia.international.feature.billpay.flow.review

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController

import com.midatia.international.feature.billpay.flow.payment_method.BillPaymentArgs
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.util.toMoneyFormat
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaBillDetailView
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class BillReviewFragment : Hilt_BillReviewFragment(R.layout.fragment_bill_review) {


    @Inject
    lateinit var analyticsManager: AnalyticsManagerImpl


    /**
     * Parsed lazily from the fragment's arguments Bundle through BillReviewFragmentArgs.fromBundle
     * on first access, so a missing or null billReviewItem throws at its first use below.
     */
    val navArgs by navArgs<BillReviewFragmentArgs>()


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Ties the toolbar to this fragment's NavController so its navigation button follows the
        // nav graph.
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).setupWithNavController(NavHostFragment.findNavController(this))
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).setTitle(R.string.label_bill_pay)
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).setIcon(R.drawable.ic_bill_pay_small)

        requireView().findViewById<AppCompatButton>(R.id.buttonContinue).setOnClickListener {
            // Only five fields go forward, so account number, logo, amount and fee are not carried
            // into the payment step. The positional order must match the BillPaymentArgs
            // constructor.
            with(navArgs.billReviewItem) {
                val billPaymentArgs = BillPaymentArgs(
                    billId,
                    billerName,
                    billerCurrency,
                    billNickname,
                    localAmount
                )

                navigateTo(BillReviewFragmentDirections.toBillPaymentMethod(billPaymentArgs))
            }

        }
        requireView().findViewById<MidatiaBillDetailView>(R.id.billDetailView).setLogo(navArgs.billReviewItem.logoUrl)
        requireView().findViewById<MidatiaBillDetailView>(R.id.billDetailView).setBiller(navArgs.billReviewItem.billerName)
        requireView().findViewById<MidatiaBillDetailView>(R.id.billDetailView).setAccountNumber(navArgs.billReviewItem.billAccountNumber)
        requireView().findViewById<MidatiaBillDetailView>(R.id.billDetailView).setNickname(navArgs.billReviewItem.billNickname)

        // The local payment row is fixed to USD whatever billerCurrency is.
        requireView().findViewById<TextView>(R.id.textViewLocalPayment).text = getString(R.string.label_payment,
            "USD")
        requireView().findViewById<TextView>(R.id.textViewLocalAmount).text = navArgs.billReviewItem.localAmount
            .toMoneyFormat("USD")

        // With "USD" the biller-currency rows are hidden. With any other code, such as "EUR",
        // amount is shown formatted in that currency.
        if (navArgs.billReviewItem.billerCurrency == "USD") {
            requireView().findViewById<TextView>(R.id.textViewPayment).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textViewAmount).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.textViewPayment).text = getString(R.string.label_payment,
                navArgs.billReviewItem.billerCurrency)
            requireView().findViewById<TextView>(R.id.textViewAmount).text = navArgs.billReviewItem.amount
                .toMoneyFormat(navArgs.billReviewItem.billerCurrency)
        }

        val billReviewItem = navArgs.billReviewItem
        // A null or non-positive fee hides both fee rows and makes the total equal localAmount.
        // For example, localAmount 20.0 with fee 1.5 shows a fee of 1.5 and a total of 21.5, both
        // in USD.
        if (billReviewItem.fee != null && billReviewItem.fee > 0) {
            val totalAmount = navArgs.billReviewItem.localAmount + billReviewItem.fee

            requireView().findViewById<TextView>(R.id.textViewFeeAmount).text = billReviewItem.fee.toMoneyFormat("USD")
            requireView().findViewById<TextView>(R.id.textViewTotalAmount).text = totalAmount.toMoneyFormat("USD")
        } else {
            requireView().findViewById<TextView>(R.id.textViewTotalAmount).text = navArgs.billReviewItem.localAmount.toMoneyFormat("USD")
            requireView().findViewById<TextView>(R.id.textViewFee).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textViewFeeAmount).visibility = View.GONE
        }

        // Fires on every onViewCreated, so returning to this screen or recreating its view logs
        // the event again.
        analyticsManager.event("billpay.review")
    }


}
