/*
 * Lists the add-ons carried in the navigation arguments, opens a bottom sheet with an add-on's
 * details when it is tapped, and navigates to the review screen once the view model replies. The
 * data path runs from `navArgs.topUpReviewArgs.addons` into the adapter, then a tap leads to the
 * sheet. Confirming sends `AddonWasChosen` to the view model, whose `GoToReview` effect reaches
 * `updateEffect` and then `navigateTo`. The sheet reference and the adapter outlive the view, so
 * `onDestroyView` releases both.
 */
package com.midatia.international.feature.topup.addons

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.topup.addons.adapter.AddonsAdapter
import com.midatia.international.feature.topup.choose.adapter.TopUpItemClickListener
import com.midatia.international.feature.topup.choose.adapter.TopUpItemCombined
import com.midatia.international.feature.topup.choose.plan.TopUpPlanDetailContainer
import com.midatia.international.feature.user.observe
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class AddonsFragment : Fragment(R.layout.fragment_addons) {

    val navArgs by navArgs<AddonsFragmentArgs>()

    val viewModel by viewModels<AddonsViewModel>()

    /**
     * Holds the most recently opened details sheet so that `onDestroyView` can dismiss it.
     */
    private var planDetailsDialog: BottomSheetDialog? = null

    /**
     * This must be lazy because property initialisers run in declaration order and
     * `onAddonClickListener` is declared below. Built eagerly, the adapter would receive the
     * listener before it is assigned. With lazy, it is first built in `onViewCreated`.
     */
    private val addonsAdapter by lazy {
        AddonsAdapter(onAddonClickListener)
    }

    private val onAddonClickListener = object : TopUpItemClickListener {
        override fun onItemSelected(item: TopUpItem) {
            // Each tap builds a new sheet and overwrites `planDetailsDialog` with it.
            val bottomSheetDialog =
                BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
            planDetailsDialog = bottomSheetDialog
            bottomSheetDialog.setContentView(R.layout.bottomsheet_plan_details)
            val detailContainer =
                bottomSheetDialog.findViewById<TopUpPlanDetailContainer?>(R.id.detail_container)
            // The second argument turns off animation of the peek height change.
            bottomSheetDialog.behavior.setPeekHeight(
                resources.getDimensionPixelSize(R.dimen.bottomsheet_height),
                false
            )
            // With dragging off, the sheet is closed through its buttons rather than by swiping.
            bottomSheetDialog.behavior.isDraggable = false
            bottomSheetDialog.findViewById<AppCompatButton?>(R.id.buttonContinuePlan)
                ?.text = getString(R.string.topup_addon_details_actions_primary)
            bottomSheetDialog.findViewById<AppCompatButton?>(R.id.buttonContinuePlan)
                ?.setOnClickListener {
                    // Sends the screen's current review arguments together with the tapped item.
                    // The view model turns them into updated arguments and a navigation effect.
                    viewModel.processAction(
                        AddonsAction.AddonWasChosen(
                            navArgs.topUpReviewArgs,
                            item,
                        )
                    )
                    bottomSheetDialog.dismiss()
                }

            bottomSheetDialog.findViewById<ImageButton?>(R.id.buttonClose)
                ?.setOnClickListener { bottomSheetDialog.dismiss() }
            bottomSheetDialog.findViewById<AppCompatButton?>(R.id.buttonCancelPlan)
                ?.setOnClickListener { bottomSheetDialog.dismiss() }
            // The auto top-up option in the shared plan layout is hidden for add-ons.
            bottomSheetDialog.findViewById<CheckBox?>(R.id.checkBoxAutoTopUp)
                ?.setVisibility(View.GONE)
            // If the layout has no `detail_container`, the safe call skips binding and the sheet
            // shows without item details.
            detailContainer?.bind(item)
            bottomSheetDialog.show()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).run {
            adapter = addonsAdapter
        }
        // Each add-on is wrapped as a plain `Item` entry. An empty add-on list gives an empty
        // adapter.
        addonsAdapter.submitList(navArgs.topUpReviewArgs.addons.map {
            TopUpItemCombined.Item(it)
        })

        requireView().findViewById<Group>(R.id.groupAddons).run {
            // The add-on group and the empty-products text are always opposite. A non-empty list
            // shows the group, and an empty one shows only the text.
            visibility = if (!navArgs.topUpReviewArgs.addons.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        requireView().findViewById<TextView>(R.id.textViewEmptyProducts).run {
            visibility = if (!navArgs.topUpReviewArgs.addons.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).run {
            val navController = findNavController()
            setupWithNavController(navController)
            setTitle(R.string.topup_select_navigation_title)
            // Toolbar menu clicks, including the inflated close menu, go through the fragment's
            // `onOptionsItemSelected`.
            setOnMenuItemClickListener(::onOptionsItemSelected)
            inflateMenu(R.menu.menu_navigation_close)
        }

        requireView().findViewById<AppCompatButton>(R.id.buttonContinue)
            .setOnClickListener {
                viewModel.processAction(
                    AddonsAction.Init(
                        navArgs.topUpReviewArgs,
                    )
                )
            }

        // Effect handling is bound to the view lifecycle before the first `Init` action is sent.
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)
        viewModel.processAction(
            AddonsAction.Init(
                navArgs.topUpReviewArgs,
            )
        )
    }

    /**
     * Only `Navigation.GoToReview` is acted on. Any other `Effect` matches no branch and is
     * ignored.
     */
    private fun updateEffect(effect: Effect) {
        when (effect) {
            is AddonsEffect.Navigation -> when (effect) {
                is AddonsEffect.Navigation.GoToReview -> navigateTo(
                    AddonsFragmentDirections.toTopUpReview(
                        effect.topUpReviewArgs
                    )
                )
            }.let { /* Ensure when are exhaustive */ }
        }
    }

    override fun onDestroyView() {
        // The lazy adapter lives as long as the fragment, so it is detached from the old
        // `RecyclerView` here. `onViewCreated` attaches it again to the next view.
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter = null
        // Dismissing prevents an open sheet from outliving the view it was shown over.
        planDetailsDialog?.dismiss()
        planDetailsDialog = null
        super.onDestroyView()
    }

}
