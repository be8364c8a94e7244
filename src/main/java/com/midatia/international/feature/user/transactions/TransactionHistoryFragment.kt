/*
 * Shows the user's transactions or favourites as a paged list in one RecyclerView, driven by a
 * view model that emits states and effects. States push paging data into one shared adapter. The
 * adapter's load states then drive the full-screen progress view, the swipe-refresh indicator, the
 * empty label and the retry view. A fragment result carrying a changed transaction goes to the
 * view model with the adapter's loaded items, and the resulting UpdateTransaction state patches
 * one row in place. Listeners added in onViewCreated are removed in onDestroyView, because the
 * adapter outlives the view.
 */
package com.midatia.international.feature.user.transactions

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.digicelgroup.topup.R
import com.midatia.international.feature.user.getNetworkErrorResId
import com.midatia.international.feature.user.observe
import com.midatia.international.library.ui_components.showAlertError
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.State
import com.midatia.international.library.core.util.BundleKeys
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressView
import com.midatia.international.library.ui_components.component.MidatiaRetryView
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * This class represents the UI behaviour to list Transaction History
 */
@AndroidEntryPoint
class TransactionHistoryFragment : Hilt_TransactionHistoryFragment(R.layout.fragment_transaction_history) {

    /**
     * Scoped to this fragment instance, so it survives view recreation and configuration changes.
     */
    val viewModel by viewModels<TransactionHistoryViewModel>()
    /**
     * Created once per fragment instance rather than per view, so it outlives each view and must
     * be detached from the RecyclerView in onDestroyView.
     */
    val transactionHistoryAdapter by lazy {
        TransactionHistoryAdapter(
            onTransactionClick = ::onTransactionClicked,
            onFavouriteClick = ::onFavouriteClicked
        )
    }

    /**
     * Kept so that the exact lambda instance can be removed later, since removeLoadStateListener
     * matches by reference.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    /**
     * The listener calls requireView(), which throws once the view is gone, so it is removed
     * before the view is torn down while the adapter itself lives on.
     */
    override fun onDestroyView() {
        loadStateListener?.let { transactionHistoryAdapter.removeLoadStateListener(it) }
        loadStateListener = null
        // Clearing the adapter drops the RecyclerView's hold on the long-lived adapter, so the old
        // view hierarchy is not retained.
        view?.findViewById<RecyclerView>(R.id.recyclerViewTransactions)?.adapter = null
        super.onDestroyView()
    }

    /**
     * The Init action is sent last, after the observers, result listener and load-state listener
     * are all in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            removeDefaultMenu()
            setTitle(R.string.label_transaction_history)
        }

        // Observe ViewModel State & Effect
        viewLifecycleOwner.observe(viewModel.state, ::updateState)
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)

        // Listen for Transaction updates
        setFragmentResultListener(BundleKeys.TRANSACTION.toString()) { _, result ->
            val transaction = result.getParcelable<TransactionItem>(BundleKeys.TRANSACTION.toString())
            // getParcelable yields null when the key is absent or holds another type, and that
            // case is reported as a generic error.
            if (transaction != null) {
                // Passes the adapter's currently loaded items so the view model can work out where
                // the transaction sits. Items from pages not yet loaded are not in the snapshot.
                viewModel.processAction(
                    TransactionHistoryAction.UpdateTransaction(
                        transactionHistoryItems = transactionHistoryAdapter.snapshot().items,
                        transactionItem = transaction
                    )
                )
            } else {
                Timber.e("TransactionItem must not be null")
                showAlertError(R.string.label_something_went_wrong)
            }
        }

        // Swipe Refresh Layout
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.purple))
            setOnRefreshListener(FragmentRefreshListener(this@TransactionHistoryFragment))
        }

        // Radio Group Listener
        requireView().findViewById<RadioGroup>(R.id.radioGroupTypeSelector)
            .setOnCheckedChangeListener(FragmentCheckedChangeListener(this@TransactionHistoryFragment))


        // RecyclerView Adapters
        val adapter = transactionHistoryAdapter

        // Transaction History RecyclerView
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTransactions).run {
            // The footer reflects append (next page) load state, and its retry re-attempts only
            // the failed load through the paging adapter.
            val footerAdapter = TransactionHistoryFooterAdapter {
                adapter.retry()
            }
            // withLoadStateFooter wraps the paging adapter and footer in a concatenated adapter,
            // so the RecyclerView holds the wrapper, not transactionHistoryAdapter directly.
            this.adapter = adapter.withLoadStateFooter(footerAdapter)
        }

        // PagingAdapter LoadSate Listener
        val listener: (CombinedLoadStates) -> Unit = { loadStates ->

            // Loading
            if (loadStates.refresh is LoadState.Loading) {
                // During a swipe refresh the SwipeRefreshLayout already shows its own spinner. The
                // full-screen progress view is therefore shown only for refreshes not started by a
                // swipe.
                requireView().findViewById<MidatiaProgressView>(R.id.progressStepView)
                    .visibility =
                    if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
                        View.VISIBLE else View.GONE
            }
            // Not Loading
            else if (loadStates.refresh is LoadState.NotLoading) {
                requireView().findViewById<MidatiaProgressView>(R.id.progressStepView)
                    .visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    .isRefreshing = false

                // Empty view
                requireView().findViewById<TextView>(R.id.textViewEmptyTransactionList).visibility =
                    if (loadStates.append.endOfPaginationReached && adapter.itemCount == 0)
                        View.VISIBLE else View.GONE
            }
            // Error
            else if (loadStates.refresh is LoadState.Error) {
                requireView().findViewById<MidatiaProgressView>(R.id.progressStepView)
                    .visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    .isRefreshing = false

                val errorMessageResId =
                    (loadStates.refresh as LoadState.Error).error.getNetworkErrorResId()
                // With no rows on screen, the failure replaces the list with the retry view. If
                // older rows are still shown, they are kept and only an alert is raised.
                if (adapter.itemCount == 0) {
                    requireView().findViewById<MidatiaRetryView>(R.id.retryView)
                        .show(errorMessageResId)

                    // The click listener is set on every refresh error, and each call replaces the
                    // previous one.
                    requireView().findViewById<MidatiaRetryView>(R.id.retryView).apply {
                        setRetryClickListener {
                            adapter.retry()
                        }
                    }

                } else {
                    showAlertError(errorMessageResId)
                }
            }

        }
        // Stored before being added so that onDestroyView can remove this same instance.
        loadStateListener = listener
        adapter.addLoadStateListener(listener)

        // Initialise ViewModel
        viewModel.processAction(TransactionHistoryAction.Init)
    }

    private fun updateState(state: State) {
        if (state is TransactionHistoryState) {
            when (state) {
                is TransactionHistoryState.UpdateTransaction -> {
                    with(transactionHistoryAdapter) {
                        val status =
                            (state as TransactionHistoryState.UpdateTransaction).transactionStatus
                        val position =
                            (state as TransactionHistoryState.UpdateTransaction).position
                        // peek reads the already-loaded item without triggering a page load. The
                        // status is changed on the existing object, and notifyItemChanged then
                        // rebinds just that row.
                        peek(position).apply {
                            if (this is TransactionHistoryItem.ListItem) {
                                transactionItem.status = status
                                notifyItemChanged(position)
                            } else {
                                Timber.w("TransactionHistoryItem is not a TransactionHistoryItem.ListItem instance")
                            }
                        }
                    }
                }
                is TransactionHistoryState.TransactionHistory -> {
                    // Both lists share one adapter, so submitting either flow replaces whatever
                    // list was shown. Tying the flow to the view lifecycle stops collection when
                    // the view is destroyed.
                    transactionHistoryAdapter.submitData(
                        viewLifecycleOwner.lifecycle,
                        (state as TransactionHistoryState.TransactionHistory).transactionHistoryItems
                    )
                }
                is TransactionHistoryState.FavouriteTransactions -> {
                    transactionHistoryAdapter.submitData(
                        viewLifecycleOwner.lifecycle,
                        (state as TransactionHistoryState.FavouriteTransactions).favourites
                    )
                }
            }
        }
    }

    private fun updateEffect(effect: Effect) {
        // Only error effects are handled, and TransactionNotFound is the only one mapped to an
        // alert.
        if (effect is TransactionHistoryEffect.Error) {
            when (effect) {
                is TransactionHistoryEffect.Error.TransactionNotFound -> {
                    showAlertError(R.string.label_something_went_wrong)
                }
            }
        }
    }

    /**
     * Manage action to perform when a transaction is clicked
     */
    private fun onTransactionClicked(transaction: TransactionItem) {
        // Only TopUp and BillPay have detail screens. Any other type yields null, shows an alert
        // and skips navigation.
        val action = when (transaction.type) {
            TransactionType.TopUp -> {
                NavigationAction.TopUpTransactionDetails(transaction.id)
            }
            TransactionType.BillPay -> {
                NavigationAction.BillPayTransactionDetails(transaction.id)
            }
            else -> {
                Timber.w("Unknown transaction type clicked")
                showAlertError(R.string.label_something_went_wrong)
                null
            }
        }
        action?.let { navigateTo(it) }
    }

    /**
     * Manage action to perform when a favourite item is clicked
     */
    private fun onFavouriteClicked(item: FavouriteTransaction) {
        // Favourites are opened by msisdn and productId rather than by a transaction id.
        navigateTo(
            NavigationAction.FavouriteTransactionDetails(
                msisdn = item.msisdn,
                productId = item.productId
            )
        )
    }
}
