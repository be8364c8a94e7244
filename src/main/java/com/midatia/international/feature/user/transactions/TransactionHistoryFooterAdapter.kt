/*
 * Shows the paging load state as a footer row, with a progress bar while loading and retry text
 * and image on error. onBindViewHolder passes the adapter's onRetry to ViewHolder.bind. bind sets
 * the visibility of each view from the state. Only in the error state does it attach one shared
 * click listener to the retry image, the retry text and the whole row.
 */
package com.midatia.international.feature.user.transactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.core.extension.visibleOrGone
import com.digicelgroup.topup.R
import kotlinx.android.synthetic.main.item_network_state.view.*

class TransactionHistoryFooterAdapter(
    private val onRetry: () -> Unit
) : LoadStateAdapter<TransactionHistoryFooterAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        with(holder) {
            bind(loadState) {
                onRetry()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_network_state, parent, false)
        )
    }

    class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        /**
         * visibleOrGone is given a condition for each view, so the progress bar shows only for
         * Loading and both retry views show only for Error.
         */
        fun bind(loadState: LoadState, runAction: () -> Unit) = with(containerView) {
            progressBar.visibleOrGone {
                loadState is LoadState.Loading
            }

            textViewRetry.visibleOrGone {
                loadState is LoadState.Error
            }

            imageViewRetry.visibleOrGone {
                loadState is LoadState.Error
            }

            // In the error state, a tap makes the progress bar visible before runAction runs, so
            // the loading indicator appears without waiting for the next state. Any other state
            // clears all three listeners, so a recycled footer cannot trigger a retry.
            if (loadState is LoadState.Error) {
                View.OnClickListener {
                    progressBar.visibility = View.VISIBLE
                    runAction.invoke()
                }.let {
                    imageViewRetry.setOnClickListener(it)
                    textViewRetry.setOnClickListener(it)
                    setOnClickListener(it)
                }
            } else {
                imageViewRetry.setOnClickListener(null)
                textViewRetry.setOnClickListener(null)
                setOnClickListener(null)
            }
        }
    }
}
