/*
 * Shows the user's bills in a list, seeded from the navigation argument and then kept in step with
 * BillsViewModel's state. User actions go out as BillsAction values: a confirmed delete becomes
 * DeleteBill, while the pay and add-bill clicks navigate away through BillsFragmentDirections.
 * Loading and delete errors arrive on their own streams and drive the progress bar and an error
 * alert.
 */
package com.midatia.international.feature.billpay.bills

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.feature.billpay.flow.add_bill.AddBillPreviousDestination
import com.midatia.international.feature.user.observe
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.setDivider
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_bills.*

@AndroidEntryPoint
class BillsFragment: Hilt_BillsFragment(R.layout.fragment_bills) {

    private val navArgs: BillsFragmentArgs by navArgs()

    val viewModel: BillsViewModel by viewModels()

    // Built lazily on first use and held by the fragment, so it outlives any single view, which is
    // why onDestroyView detaches it.
    private val billAdapter by lazy {
        BillsAdapter(
            onClickDelete = {
                MaterialAlertDialogBuilder(requireContext())
                    .setCancelable(false)
                    .setTitle(R.string.label_delete_bill)
                    .setMessage(R.string.label_are_you_sure_you_want_to_delete_this_bill)
                    .setPositiveButton(R.string.label_confirm) { _, _ ->
                        viewModel.processAction(BillsAction.DeleteBill(it))
                    }
                    .setNegativeButton(R.string.label_cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            },
            onClickPay = { billItem ->
                navigateTo(BillsFragmentDirections.ToBillAmount(
                    billItem = billItem
                ))
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.observe(viewModel.state) {
            when(it) {
                is BillsState.Bills -> {
                    val list = it.billItems.bills.toList()
                    // The callback runs once the adapter has applied the new list, so the keyboard
                    // hide and the empty-state check act on what is actually shown. The keyboard
                    // is hidden only when at least one bill is present.
                    billAdapter.submitList(list) {
                        if (list.isNotEmpty()) requireView().hideKeyboard()
                        BillsFragmentEmptyStateRunnable(this@BillsFragment, list).run()
                    }
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.effect) {
            when(it) {
                is BillsEffect.Error -> {
                    when(it) {
                        is BillsEffect.Error.Delete -> showAlertError(message = it.message)
                    }
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.loading) {
            when(it) {
                is DefaultLoading -> {
                    when(it) {
                        DefaultLoading.Show -> progressRetryBar.showLoading()
                        DefaultLoading.Hide -> progressRetryBar.hideLoading()
                    }
                }
            }
        }

        // The title is set after the toolbar is wired to navigation so it replaces any title taken
        // from the destination.
        toolbar.setupWithNavController(toolbar.findNavController())
        toolbar.setTitle(R.string.label_bill_pay)

        recyclerViewBill.adapter = billAdapter
        recyclerViewBill.setDivider(R.drawable.divider_bill)

        // The bills passed in through navigation are handed over before Init is sent, so the view
        // model holds them first.
        viewModel.processAction(BillsAction.SetupBills(navArgs.bills))

        buttonAddBill.setOnClickListener {
            navigateTo(BillsFragmentDirections.ToAddBill(AddBillPreviousDestination.Bills))
        }

        viewModel.processAction(BillsAction.Init)
    }

    override fun onDestroyView() {
        // Clearing the adapter before the view goes lets the old RecyclerView be released while
        // the fragment keeps the adapter.
        recyclerViewBill.adapter = null
        super.onDestroyView()
    }
}
