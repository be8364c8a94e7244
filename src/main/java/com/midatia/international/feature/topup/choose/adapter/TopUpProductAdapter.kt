/*
 * Shows TopUpItemCombined rows in a RecyclerView and diffs updates with
 * TopUpItemCombined.diffUtil. The constructor's product type and each row's view type decide which
 * holder is built. onBindViewHolder matches holder kinds to row kinds to bind data and attach
 * click handling. submitList recomputes the allowPreferred flag that is passed into product binds,
 * so a new list should go through submitList.
 */
package com.midatia.international.feature.topup.choose.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.topup.addons.adapter.AddonViewHolder
import com.midatia.international.feature.topup.choose.plan.PlanDividerViewHolder
import com.midatia.international.feature.topup.choose.plan.TopUpDividerViewHolder
import com.midatia.international.feature.topup.choose.plan.TopUpPlanViewHolder
import com.midatia.international.feature.topup.choose.top_up.TopUpViewHolder
import com.midatia.international.library.data.model.TopUpProductType
import com.digicelgroup.topup.R

class TopUpProductAdapter(
    private val type: TopUpProductType,
    listener: TopUpItemClickListener? = null
) : ListAdapter<TopUpItemCombined, RecyclerView.ViewHolder>(TopUpItemCombined.diffUtil) {

    /**
     * Read when a row is clicked rather than when it is bound, so replacing it reaches rows
     * already on screen; when it is null, clicks do nothing.
     */
    var clickListener: TopUpItemClickListener? = listener

    private var allowPreferred: Boolean = true

    /**
     * Items use the hash of their withoutTax id, or 0 when that id is null; dividers use the hash
     * of their plan type.
     */
    override fun getItemId(position: Int): Long = when (val item = currentList[position]) {
        is TopUpItemCombined.Item -> item.topUpItem.product.withoutTax.id?.hashCode() ?: 0
        is TopUpItemCombined.Divider -> item.planType.hashCode()
    }.toLong()

    // 0 = product item, 1 = plan divider
    override fun getItemViewType(position: Int): Int {
        return when (currentList[position]) {
            is TopUpItemCombined.Item -> 0
            is TopUpItemCombined.Divider -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For TopUp lists viewType is not consulted, so every row gets a TopUpViewHolder; only
        // Plan lists build divider holders.
        return when (type) {
            TopUpProductType.TopUp -> TopUpViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_top_up, parent, false)
            )
            TopUpProductType.Plan -> {
                when (viewType) {
                    0 -> TopUpPlanViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.list_item_plan, parent, false)
                    )
                    1 -> PlanDividerViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.list_item_plan_divider, parent, false)
                    )
                    else -> throw IllegalArgumentException("No ViewHolder is found for view type: $viewType")
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]
        // Branches are tried in order and the first matching holder and row pair wins; any other
        // pairing throws.
        when {
            holder is TopUpProductViewHolder && item is TopUpItemCombined.Item -> {
                holder.bind(item.topUpItem, item.topUpItem.lastUsed, allowPreferred)
                holder.itemView.setOnClickListener {
                    clickListener?.onItemSelected(item.topUpItem)
                }
            }
            holder is TopUpDividerViewHolder && item is TopUpItemCombined.Divider -> {
                // The divider label is looked up inside the holder's container view and set to the
                // plan type's name.
                val textView = (holder as PlanDividerViewHolder).containerView
                    ?.findViewById<View>(R.id.textViewDividerPlanType)
                (textView as TextView).text = item.planType.name
            }
            holder is AddonViewHolder && item is TopUpItemCombined.Item -> {
                // Addon rows always get false for both flags, ignoring the row's lastUsed value
                // and allowPreferred.
                holder.bind(item.topUpItem, false, false)
                holder.itemView.setOnClickListener {
                    clickListener?.onItemSelected(item.topUpItem)
                }
            }
            else -> throw IllegalArgumentException("ViewHolder is incorrect instance")
        }
    }

    override fun submitList(list: List<TopUpItemCombined>?) {
        super.submitList(list)
        // True when the list is null or no item in it is marked lastUsed. For example, a list
        // whose one product has lastUsed true gives any() = true, so the flag becomes false.
        allowPreferred = list
            ?.filterIsInstance<TopUpItemCombined.Item>()
            ?.map { it.topUpItem }
            ?.any { it.lastUsed } != true
    }
}
