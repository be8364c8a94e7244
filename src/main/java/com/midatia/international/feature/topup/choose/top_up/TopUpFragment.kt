/*
 * Shows the top-up products passed in the arguments in a three-column grid, keeps one of them
 * selected, and shows a fee checkbox whose text and visibility follow the selected product's tax
 * data. onCreateView reuses one root view across view recreations. For that reason onViewCreated
 * reads the arguments and wires the row listeners only once, while the adapter click listener is
 * set on every view creation and cleared in onDestroyView. Adapter clicks and the initial pick
 * both go through updateSelection. That method rebuilds the adapter list with new isSelected and
 * shouldIncludeFee flags and then pushes the product, the fee flag and an analytics event to the
 * parent TopUpChoosePlanFragment.
 */
package com.midatia.international.feature.topup.choose.top_up

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.topup.choose.TopUpCallback
import com.midatia.international.feature.topup.choose.TopUpChoosePlanAction
import com.midatia.international.feature.topup.choose.TopUpChoosePlanFragment
import com.midatia.international.feature.topup.choose.adapter.TopUpItemClickListener
import com.midatia.international.feature.topup.choose.adapter.TopUpItemCombined
import com.midatia.international.feature.topup.choose.adapter.TopUpProductAdapter
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.util.toMoneyFormat
import com.digicelgroup.topup.R
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * Displays all available top up options
 */
internal class TopUpFragment : Fragment(R.layout.fragment_top_up) {

    /**
     * Holds a working copy of the argument items, cleared and refilled during the one-time setup.
     */
    private var products: MutableList<TopUpItem> = mutableListOf()

    /**
     * If [IS_TAX_HIDDEN_BUT_INCLUDED] is true, then tax elements won't be visible
     */
    private var isTaxHiddenButIncludedAndPriceExcl: Boolean = false

    /**
     * Created on first use and kept for the fragment's lifetime, so its list survives alongside
     * the retained root view.
     */
    private val topUpAdapter: TopUpProductAdapter by lazy(TopUpAdapterInitializer)

    /**
     * Set in onAttach to the parent fragment when it implements TopUpCallback, otherwise null. A
     * null value silences every parent update from updateSelection.
     */
    internal var listener: TopUpCallback? = null

    private var rootView: View? = null
    /**
     * Guards the one-time setup. Because the root view is reused, its state persists and must not
     * be reset on a later onViewCreated.
     */
    private var hasInitializedRootView = false

    /**
     * Adapter clicks pass sendResults true, so each click checks the fee box and notifies the
     * parent.
     */
    private val planItemSelectedListener: TopUpItemClickListener = object : TopUpItemClickListener {
        override fun onItemSelected(item: TopUpItem) {
            updateSelection(item, sendResults = true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = parentFragment as? TopUpCallback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (hasInitializedRootView.not()) {
            hasInitializedRootView = true

            // The fee box starts checked before any selection is applied.
            requireView().findViewById<MaterialCheckBox>(R.id.checkBoxFees).isChecked = true

            arguments?.let { bundle ->
                products.clear()
                products.addAll(bundle.getParcelableArrayList<TopUpItem>(TOP_UP_PRODUCTS) as List<TopUpItem>)

                // The last-used item wins, with the preferred product as the fallback. If neither
                // exists, nothing is selected and the tax group stays hidden.
                var selected = products.find { it.lastUsed }

                if (selected == null) {
                    selected = products.find { it.product.preferred }
                }

                // With an empty list the grid gets neither a layout manager nor an adapter.
                if (products.isNotEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
                        layoutManager = GridLayoutManager(context, 3)
                        adapter = topUpAdapter

                        topUpAdapter.submitList(products.map { TopUpItemCombined.Item(it) })
                    }
                }

                // This runs while the tax-hidden flag still has its default of false, so the group
                // visibility it sets is recomputed below with the real argument value.
                selected?.let {
                    updateSelection(it, sendResults = true)
                }

                isTaxHiddenButIncludedAndPriceExcl =
                    bundle.getBoolean(IS_TAX_HIDDEN_BUT_INCLUDED)

                // The group is hidden when the arguments hide tax, when no item is selected, or
                // when the selected item has no taxed variant.
                requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupTax)
                    .isVisible = isTaxHiddenButIncludedAndPriceExcl.not() && selected?.let {
                        it.isTaxAvailable()
                    } == true
            }

            // Each auto top-up row gets its own click listener, which holds this fragment.
            requireView().findViewById<AutoTopUpItem>(R.id.autoTopUp7Days).setOnClickListener(
                AutoTopUp7DaysClickListener(
                    this
                )
            )
            requireView().findViewById<AutoTopUpItem>(R.id.autoTopUp30Days).setOnClickListener(
                AutoTopUp30DaysClickListener(
                    this
                )
            )
            requireView().findViewById<AutoTopUpItem>(R.id.autoTopUp60Days).setOnClickListener(
                AutoTopUp60DaysClickListener(
                    this
                )
            )
            requireView().findViewById<AutoTopUpItem>(R.id.autoTopUp90Days).setOnClickListener(
                AutoTopUp90DaysClickListener(
                    this
                )
            )
        }

        // This is set on every view creation because onDestroyView clears it while the adapter
        // itself lives on.
        topUpAdapter.clickListener = planItemSelectedListener
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the callback means no click reaches updateSelection, which calls requireView,
        // while the view is gone.
        topUpAdapter.clickListener = null
    }

    internal fun updateSelection(
        topUpItem: TopUpItem,
        sendResults: Boolean
    ) {
        val isTaxAvailable = topUpItem.isTaxAvailable()
        // The fee counts as included only when a taxed variant exists and results are sent. For
        // example, a product whose withTax id is null gives false even on a click.
        val isChecked = isTaxAvailable && sendResults

        val checkBoxFees = requireView().findViewById<MaterialCheckBox>(R.id.checkBoxFees)
        requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupTax)
            .isVisible = isTaxAvailable && isTaxHiddenButIncludedAndPriceExcl.not()
        // The old listener is removed first so that the programmatic isChecked change does not
        // fire it. A new listener bound to this item is then attached.
        checkBoxFees.setOnCheckedChangeListener(null)
        checkBoxFees.isChecked = sendResults
        checkBoxFees.setOnCheckedChangeListener(TopUpItemCheckedChangeListener(this, topUpItem))

        // A parseable fee such as "1.5" is formatted in the product's local currency, while an
        // unparseable one yields "", leaving the amount blank in the label.
        val amount: String = topUpItem.product.withTax.localFeeAmount
            .toDoubleOrNull()
            ?.toMoneyFormat(topUpItem.product.localCurrency)
            ?: ""
        // Fills the {{taxes}} and {{gct_type}} placeholders of the string resource.
        val taxString = getString(R.string.topup_select_product_taxes)
            .replace("{{taxes}}", amount)
            .replace("{{gct_type}}", topUpItem.product.localFeeType)

        checkBoxFees.text = taxString

        topUpAdapter.currentList
            .toMutableList()
            .map { item ->
                if (item is TopUpItemCombined.Item) {
                    // Items are matched by their withoutTax id, so every item with that id is
                    // marked selected and only those items can include the fee. Entries that are
                    // not items pass through unchanged.
                    val isSelected =
                        item.topUpItem.product.withoutTax.id == topUpItem.product.withoutTax.id
                    TopUpItemCombined.Item(
                        item.topUpItem.copy(
                            product = item.topUpItem.product,
                            shouldIncludeFee = isSelected && isChecked,
                            isSelected = isSelected,
                            lastUsed = item.topUpItem.lastUsed
                        )
                    )
                } else {
                    item
                }
            }.let {
                topUpAdapter.submitList(it)
            }

        // The parent receives the TopUp selection and the fee flag, then two view model actions in
        // order: the selection itself and an analytics event tagged with the quick top-up
        // navigation argument.
        listener?.let {
            (it as TopUpChoosePlanFragment).let {
                val type = TopUpProductType.TopUp
                val product = topUpItem.product

                it.selectedProduct = type to product
                it.isTaxCheckBoxChecked = isChecked
                it.viewModel.processAction(
                    TopUpChoosePlanAction.ProductSelected(
                        product = topUpItem.product,
                        type = type
                    )
                )
                it.viewModel.processAction(
                    TopUpChoosePlanAction.Analytics.ProductSelected(
                        product = product,
                        productType = type,
                        isQuickTopUp = it.navArgs.isQuickTopUp
                    )
                )
            }
        }
    }

    /**
     * A product counts as taxed when its withTax variant carries an id.
     */
    private fun TopUpItem.isTaxAvailable(): Boolean {
        return product.withTax.id != null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On a repeat call, the kept view is detached from its old parent before being returned,
        // because a view can have only one parent.
        if (rootView != null) {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
            return rootView
        }
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    /**
     * Argument keys that onViewCreated reads during setup.
     */
    companion object {
        const val IS_TAX_HIDDEN_BUT_INCLUDED = "IS_TAX_HIDDEN_BUT_INCLUDED"
        const val TOP_UP_PRODUCTS = "TOP_UP_PRODUCTS"
    }
}
