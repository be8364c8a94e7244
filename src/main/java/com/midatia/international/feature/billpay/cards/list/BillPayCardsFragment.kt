/*
 * Lists the user's saved bill-pay cards below an add-card row and turns taps into view model
 * actions. Three view model streams drive the screen: state fills the list or offers retry, effect
 * navigates to add-card or card-details, and loading toggles the progress indicator. Cards are
 * fetched when the view is built and on each retry tap.
 */
package com.midatia.international.feature.billpay.cards.list

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BillPayCardsFragment :
    Hilt_BillPayCardsFragment(R.layout.fragment_bill_pay_payment_methods) {

    val viewModel: BillPayCardsViewModel by viewModels()

    /**
     * Built on first use and held by the fragment, so a recreated view reuses this same instance.
     */
    private val addCardAdapter: BillPayAddCardAdapter by lazy {
        BillPayAddCardAdapter { viewModel.processAction(BillPayCardsAction.AddCardClicked) }
    }

    /**
     * Tapping a card asks for it to become the default, while the edit control asks to open that
     * card's details.
     */
    private val cardsAdapter: BillPayCardsAdapter by lazy {
        BillPayCardsAdapter(
            onCardSelected = { card ->
                viewModel.processAction(BillPayCardsAction.SetDefaultClicked(card))
            },
            onEditCardClicked = { card ->
                viewModel.processAction(BillPayCardsAction.EditCardClicked(card))
            }
        )
    }

    /**
     * Hides the retry control and the empty-list message first, so a new attempt doesn't keep
     * showing the previous outcome.
     */
    fun fetchUserCards() {
        requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideRetry()
        requireView().findViewById<MaterialTextView>(R.id.textViewEmptyCardList)?.isVisible = false
        viewModel.processAction(BillPayCardsAction.FetchUserCards)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            removeDefaultMenu()
            setTitle(R.string.label_payment_methods_menu_item)
        }
        requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).setOnRetryClickListener {
            fetchUserCards()
        }

        // Zero cards shows the empty message and any non-empty list hides it; a fetch error shows
        // retry, and other states change nothing.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is BillPayCardsState.UserCards -> {
                    cardsAdapter.submitList(state.cards)
                    requireView().findViewById<MaterialTextView>(R.id.textViewEmptyCardList).isVisible =
                        state.cards.isEmpty()
                }
                is BillPayCardsState.Error.CardsFetch -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).showRetry()
                }
                else -> Unit
            }
        }

        // The edit effect carries its card into the details route's arguments, while the add-card
        // route takes none.
        viewModel.effect.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is BillPayCardsEffect.Navigation.GoToAddCard ->
                    navigateTo(
                        this,
                        ActionOnlyNavDirections(R.id.to_add_card)
                    )
                is BillPayCardsEffect.Navigation.GoToEditCard ->
                    navigateTo(
                        this,
                        BillPayCardsFragmentDirections.toCardDetails(effect.card)
                    )
                else -> Unit
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            when (isLoading) {
                DefaultLoading.Show -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).showLoading()
                DefaultLoading.Hide -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideLoading()
                else -> Unit
            }
        }

        // ConcatAdapter places the add-card adapter's items before the cards adapter's, so the add
        // row sits above the list.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCards).adapter =
            ConcatAdapter(addCardAdapter, cardsAdapter)

        fetchUserCards()

        viewModel.processAction(BillPayCardsAction.Init)
    }

    /**
     * The adapters are fragment properties that outlive the view, so detaching them drops the old
     * RecyclerView's link to them.
     */
    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(R.id.recyclerViewCards)?.adapter = null
        super.onDestroyView()
    }
}
