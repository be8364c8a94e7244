/*
 * Shows the user's saved bill-pay cards in a list driven by a view model's state, effect and
 * loading streams. Each stream is observed against the view lifecycle, so updates stop when the
 * view is gone. A fetch action is sent when the view is created and again on each retry tap. When
 * the fetched list is empty, the parent fragment's pager is moved to page index 1.
 */
package com.midatia.international.feature.billpay.flow.payment_method.saved_cards

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.midatia.international.feature.billpay.flow.payment_method.BillPaymentMethodFragment
import com.midatia.international.feature.billpay.flow.payment_method.SavedBillPayCardsListener
import com.midatia.international.feature.user.observe
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.ui_components.adapter.SavedCardsAdapter
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_bill_pay_saved_cards.*

@AndroidEntryPoint
internal class BillSavedCardsFragment :
    Hilt_BillSavedCardsFragment(R.layout.fragment_bill_pay_saved_cards) {

    companion object {
        val REQUEST_KEY: String = BillSavedCardsFragment::class.java.simpleName
    }

    val viewModel by viewModels<BillPaySavedCardsViewModel>()

    // Created lazily once per fragment, so the same adapter instance is reused if the view is
    // recreated.
    val billSavedCardsAdapter by lazy { SavedCardsAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.observe(viewModel.state) {
            when (it) {
                is BillPaySavedCardsState.UserCards -> {
                    billSavedCardsAdapter.submitList(it.cards)
                    // An empty list shows the empty-state text, and a non-empty list hides it
                    // again.
                    textViewEmptyCardList.isVisible = it.cards.isEmpty()
                    if (it.cards.isEmpty()) {
                        // No saved cards: switch the parent's pager to its second page
                        (parentFragment as? SavedBillPayCardsListener)?.let { listener ->
                            ((listener as BillPaymentMethodFragment).requireView().findViewById(R.id.viewPager) as ViewPager2).currentItem = 1
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.effect) {
            when (it) {
                is BillPaySavedCardsEffect.Error -> {
                    when (it) {
                        is BillPaySavedCardsEffect.Error.Generic ->
                            retryView.show(it.errorRes)
                    }
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.loading) {
            when (it) {
                is DefaultLoading -> progressBar.isVisible =
                    when (it) {
                        DefaultLoading.Show -> true
                        DefaultLoading.Hide -> false
                    }
            }
        }

        recyclerViewCards.adapter = billSavedCardsAdapter
        getUserCards()
        retryView.buttonTryAgain.setOnClickListener {
            getUserCards()
        }
    }

    fun getUserCards() {
        // Hides any earlier error before fetching, so a failed retry shows the retry view again
        // only through a new Generic error effect.
        retryView?.isVisible = false
        viewModel.processAction(BillPaySavedCardsAction.FetchUserCards)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so the RecyclerView's reference to it is cleared here.
        recyclerViewCards.adapter = null
        super.onDestroyView()
    }

}
