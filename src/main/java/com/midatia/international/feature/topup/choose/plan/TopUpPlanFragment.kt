/*
 * Shows the plan products passed in the fragment arguments as a list grouped by plan type, with a
 * divider before each group, and opens a bottom-sheet details dialog when a plan is tapped. The
 * root view is cached across view recreation, and the list is built only on the first
 * onViewCreated, so returning to the fragment keeps the adapter's contents. A selection is
 * reported to the parent fragment's view model as a product-selected action plus analytics
 * actions, and the auto-pay state goes through the TopUpCallback parent. The dialog's buttons and
 * checkbox hand off to separate listener classes that receive the fragment, the item or the
 * dialog.
 */
package com.midatia.international.feature.topup.choose.plan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.midatia.international.feature.topup.choose.TopUpCallback
import com.midatia.international.feature.topup.choose.TopUpChoosePlanAction
import com.midatia.international.feature.topup.choose.TopUpChoosePlanFragment
import com.midatia.international.feature.topup.choose.adapter.TopUpItemClickListener
import com.midatia.international.feature.topup.choose.adapter.TopUpItemCombined
import com.midatia.international.feature.topup.choose.adapter.TopUpProductAdapter
import com.midatia.international.library.data.model.SortTopUpItemByPlanType
import com.midatia.international.library.data.model.SortTopUpItemByPopularity
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProductType
import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class TopUpPlanFragment : Fragment(R.layout.fragment_plans) {

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent must implement TopUpCallback, or the listener stays null and every listener
        // call below is skipped.
        listener = parentFragment as? TopUpCallback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the click listener, which onViewCreated sets again, and dismisses any open
        // details sheet so it does not outlive the view.
        planAdapter.clickListener = null
        planDetailsDialog?.dismiss()
        planDetailsDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Keeps the list from being rebuilt when onCreateView hands back the cached root view.
        if (!hasInitializedRootView) {
            hasInitializedRootView = true

            arguments?.apply {
                topUpProducts.clear()
                // The arguments must hold the EXTRA_PLAN_PRODUCTS list, and the old contents are
                // cleared first so products are never doubled.
                topUpProducts.addAll(getParcelableArrayList<TopUpItem>(EXTRA_PLAN_PRODUCTS) as List<TopUpItem>)

                if (topUpProducts.isNotEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                        adapter = planAdapter

                        // List of TopUpItemCombined to be submitted to adapter.
                        val topUpItemsCombinedList = mutableListOf<TopUpItemCombined>()

                        // First of all create dividers and add to the list, then the items
                        val sortedList = topUpProducts.sortedWith(SortTopUpItemByPlanType)
                        // Sorting by plan type first fixes the order of the groups, because
                        // groupBy keeps keys in the order they are first seen, and popularity then
                        // orders the items inside each group.
                        sortedList.groupBy {
                            it.product.planType
                        }.forEach { planTypeGroup ->

                            // In case there are items of the same category we should avoid using duplicated category dividers.
                            val planType = planTypeGroup.value.firstOrNull()?.product?.planType
                            // A divider is added only if none with this plan type is in the list
                            // yet, and a null plan type gets no divider, though its items are
                            // still added.
                            val isAdded =
                                topUpItemsCombinedList.any {
                                    it is TopUpItemCombined.Divider && it.planType == planType
                                }

                            if (!isAdded) {
                                planType?.let {
                                    topUpItemsCombinedList.add(
                                        TopUpItemCombined.Divider(
                                            it
                                        )
                                    )
                                }
                            }

                            val sortedGroupedList = planTypeGroup.value.sortedWith(
                                SortTopUpItemByPopularity
                            ).map {
                                TopUpItemCombined.Item(it)
                            }
                            topUpItemsCombinedList.addAll(sortedGroupedList)
                        }
                        // For example, if sorting yields types A, A, B, the submitted list is
                        // Divider(A), Item, Item, Divider(B), Item.
                        planAdapter.submitList(topUpItemsCombinedList)
                    }
                }
            }
        }

        // Set on every view creation because onDestroyView clears it, even when the list itself is
        // not rebuilt.
        planAdapter.clickListener = planItemSelectedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Returns the view inflated earlier, first removing it from any old parent so it can be
        // attached again, and on the first call the layout given to the Fragment constructor is
        // inflated.
        if (rootView != null) {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
            return rootView
        }

        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    private val topUpProducts = mutableListOf<TopUpItem>()


    /**
     * Handles a tap on a plan row: it reports the selection, then builds and shows a new details
     * sheet for that item.
     */
    private val planItemSelectedListener = object : TopUpItemClickListener {

        override fun onItemSelected(item: TopUpItem) {

            listener?.let {
                (it as TopUpChoosePlanFragment).viewModel.apply {
                    processAction(
                        TopUpChoosePlanAction.ProductSelected(
                            item.product,
                            TopUpProductType.Plan
                        )
                    )
                    processAction(
                        TopUpChoosePlanAction.Analytics.ProductSelected(
                            item.product,
                            TopUpProductType.Plan,
                            it.navArgs.isQuickTopUp
                        )
                    )
                    processAction(
                        TopUpChoosePlanAction.Analytics.ViewDetails(
                            item.product,
                            TopUpProductType.Plan,
                            it.navArgs.isQuickTopUp
                        )
                    )
                }
            }

            val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
            // Kept in a field so that onDestroyView can dismiss it.
            planDetailsDialog = bottomSheetDialog
            bottomSheetDialog.setContentView(R.layout.bottomsheet_plan_details)

            val topUpPlanDetailContainer: TopUpPlanDetailContainer? =
                bottomSheetDialog.findViewById(R.id.detail_container)

            val defaultHeight = resources.getDimensionPixelSize(R.dimen.bottomsheet_height)

            // The sheet opens at the bottomsheet_height dimension and cannot be dragged to expand
            // or hide it.
            bottomSheetDialog.behavior.peekHeight = defaultHeight
            bottomSheetDialog.behavior.isDraggable = false

            bottomSheetDialog.findViewById<AppCompatButton>(R.id.buttonContinuePlan)?.setOnClickListener(
                ProductPlanClickListener(
                    this@TopUpPlanFragment, item, bottomSheetDialog
                )
            )

            bottomSheetDialog.findViewById<ImageButton>(R.id.buttonClose)?.setOnClickListener(
                CloseClickListener(bottomSheetDialog))

            bottomSheetDialog.findViewById<AppCompatButton>(R.id.buttonCancelPlan)?.setOnClickListener(
                CancelClickListener(bottomSheetDialog))

            bottomSheetDialog.findViewById<CheckBox>(R.id.checkBoxAutoTopUp)?.setOnCheckedChangeListener(
                AutoPayCheckedListener(this@TopUpPlanFragment, item)
            )

            // The checked-change listener is attached before this line, so checking the box here
            // runs AutoPayCheckedListener if the box was unchecked.
            bottomSheetDialog.findViewById<CheckBox>(R.id.checkBoxAutoTopUp)?.isChecked = true

            // Track Auto-Pay enabled
            val autoPayIntervalEnabled = item.product.autoPayInterval
            // Auto-pay is first reported as enabled, with the product's interval.
            listener?.autoPaySelected(true, autoPayIntervalEnabled)

            // bind runs after the checkbox setup, and for plans with an image it hides that
            // checkbox.
            topUpPlanDetailContainer?.bind(item)

            val isSubscription = item.product.imageUrl != null

            // Plans with an image URL count as subscriptions, and for them the auto-pay state just
            // reported as enabled is reported again as disabled, with no interval.
            if (isSubscription) {
                listener?.autoPaySelected(false, null)
            }

            bottomSheetDialog.show()
        }
    }

    /**
     * Created lazily once per fragment instance and reused along with the cached root view.
     */
    private val planAdapter: TopUpProductAdapter by lazy {
        TopUpProductAdapter(TopUpProductType.Plan)

    }

    private var rootView: View? = null
    private var hasInitializedRootView = false
    private var planDetailsDialog: BottomSheetDialog? = null

    /**
     * Set from the parent fragment in onAttach.
     */
    var listener: TopUpCallback? = null

    companion object {
        /**
         * Argument key for the parcelable list of TopUpItem plans.
         */
        const val EXTRA_PLAN_PRODUCTS = "PLAN_PRODUCTS"
    }
}
