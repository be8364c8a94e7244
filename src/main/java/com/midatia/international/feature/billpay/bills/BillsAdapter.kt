/*
 * Shows bill items in a RecyclerView, one inflated list_item_bill row each, with ListAdapter
 * applying list changes through BillItem's diff callback. Each bind fills the row's labels from
 * the item, hides biller and nickname when blank, loads the logo, and sends delete and pay taps to
 * the two lambdas given at construction.
 */
package com.midatia.international.feature.billpay.bills

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.digicelgroup.topup.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_bill.*

internal class BillsAdapter(
    val onClickDelete: (BillItem) -> Unit,
    val onClickPay: (BillItem) -> Unit
) : ListAdapter<BillItem, RecyclerView.ViewHolder>(
    BillItem.diffUtil
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_bill, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        with(holder as ViewHolder) {
            val item = getItem(position)
            textViewBiller.text = item.billerName
            // Visibility is set on every bind, both ways, because a recycled row may still carry
            // the previous item's state.
            textViewBiller.isVisible =
                !item.billerName.isNullOrBlank()
            textViewAccountNumber.text =
                containerView.context.getString(R.string.label_account_number, item.accountNumber)
            textViewNickname.text =
                containerView.context.getString(R.string.label_nickname, item.nickname)
            textViewNickname.isVisible =
                !item.nickname.isNullOrBlank()
            // Listeners are replaced on each bind so a recycled row reports the item it now shows.
            buttonDelete.setOnClickListener { onClickDelete(item) }
            buttonPay.setOnClickListener { onClickPay(item) }

            // The bill icon shows while the logo loads and when loading fails.
            imageViewLogo.load(item.logoUrl) {
                crossfade(true)
                error(R.drawable.ic_bill_item)
                placeholder(R.drawable.ic_bill_item)
            }
        }
    }

    // LayoutContainer lets the synthetic view properties used in onBindViewHolder resolve against
    // this row's view.
    inner class ViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer

}
