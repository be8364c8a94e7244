/*
 * Shows the payment options of a pending top-up purchase as a list and, when the user taps one,
 * opens the payment screen for that option. All of the screen's data comes from the one navigation
 * argument topUpPaymentMethodArgs, which is copied field by field into TopUpPaymentArgs on each
 * tap. The fragment drives an activity-scoped view model through actions: SetPaymentOptions when
 * the fragment is created, then Init and FetchOptions each time its view is created. The list is
 * filled only from the PaymentMethodsFetched states it observes, and each tap logs an analytics
 * event before it navigates.
 */
package com.midatia.international.feature.topup.payment_methods

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import com.midatia.international.feature.topup.payment_methods.adapter.PaymentMethodAdapter
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.midatia.international.feature.user.observe

@AndroidEntryPoint
internal class TopUpPaymentMethodFragment: Hilt_TopUpPaymentMethodFragment(R.layout.fragment_top_up_payment_method) {

    /**
     * Scoped to the host activity, so this fragment shares one view model instance, and its state,
     * with the activity, and that state outlives this fragment's view.
     */
    private val viewModel: TopUpPaymentMethodViewModel by activityViewModels()
    private val navArgs: TopUpPaymentMethodFragmentArgs by navArgs()

    @Inject
    lateinit var analyticsManager: AnalyticsManagerImpl

    /**
     * Created on first use and kept for the fragment's whole life, across view recreations, which
     * is why onDestroyView detaches it from the RecyclerView.
     */
    private val adapter: PaymentMethodAdapter by lazy {
        // On a tap, every TopUpPaymentArgs field except the tapped item and addonArgs is copied
        // from the incoming args, and getAddon is given the tapped item. The existing_payment flag
        // is "true" only when the item's expiryDate is non-null and non-empty, so both null and ""
        // log "false".
        PaymentMethodAdapter(
            onClick = { item ->
                val args = TopUpPaymentArgs(
                    productId = navArgs.topUpPaymentMethodArgs.productId,
                    productName = navArgs.topUpPaymentMethodArgs.productName,
                    purchaseId = navArgs.topUpPaymentMethodArgs.purchase.id,
                    paymentOptionItem = item,
                    receiptNickname = navArgs.topUpPaymentMethodArgs.receiptNickname,
                    receiver = navArgs.topUpPaymentMethodArgs.receiver,
                    countryCode = navArgs.topUpPaymentMethodArgs.countryCode,
                    senderAmount = navArgs.topUpPaymentMethodArgs.senderAmount,
                    senderAmountCurrency = navArgs.topUpPaymentMethodArgs.senderAmountCurrency,
                    totalSenderAmount = navArgs.topUpPaymentMethodArgs.totalSenderAmount,
                    receiverAmount = navArgs.topUpPaymentMethodArgs.receiverAmount,
                    receiverAmountCurrency = navArgs.topUpPaymentMethodArgs.receiverAmountCurrency,
                    topUpType = navArgs.topUpPaymentMethodArgs.topUpType,
                    isTaxApplied = navArgs.topUpPaymentMethodArgs.isTaxApplied,
                    isQuickTopUp = navArgs.topUpPaymentMethodArgs.isQuickTopUp,
                    topUpPlan = navArgs.topUpPaymentMethodArgs.topUpType,
                    autoPayInterval = navArgs.topUpPaymentMethodArgs.topUpInterval,
                    isAutoTopUpPayment = navArgs.topUpPaymentMethodArgs.isAutoTopUpPayment,
                    originalProduct = navArgs.topUpPaymentMethodArgs.originalProduct,
                    upsellProduct = navArgs.topUpPaymentMethodArgs.upsellProduct,
                    addonArgs = navArgs.topUpPaymentMethodArgs.getAddon(paymentOptionItem = item)
                )
                analyticsManager.eventFirebase(
                    "topup.payment.start",
                    mapOf(
                        "payment_provider" to item.paymentMethod,
                        "existing_payment" to item.expiryDate.isNullOrEmpty().not().toString()
                    )
                )
                navigateTo(
                    TopUpPaymentMethodFragmentDirections.toTopUpPayment(args)
                )
            }
        )
    }

    /**
     * Runs once per fragment instance, before any view exists, so the purchase's payment options
     * reach the view model ahead of the Init and FetchOptions actions sent from onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.processAction(
            TopUpPaymentMethodAction.SetPaymentOptions(
                paymentOptions = navArgs.topUpPaymentMethodArgs.purchase.paymentOptions
            )
        )
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is cleared before super; setting null makes the old
        // RecyclerView unregister from the adapter, and the adapter no longer keeps that view
        // reachable.
        view?.findViewById<RecyclerView>(R.id.viewRecycler)?.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The close-menu click listener is attached before the menu is inflated, and the title is
        // set explicitly after the toolbar is tied to the NavController.
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            setupWithNavController(findNavController())
            setTitle(R.string.label_top_up)
            setOnMenuItemClickListener(TopUpPaymentMethodFragmentMenuItemClickListener(this@TopUpPaymentMethodFragment))
            inflateMenu(R.menu.menu_navigation_close)
        }

        // Only PaymentMethodsFetched is handled; submitList passes the list to the adapter, and if
        // the lazy adapter has not been used yet, this call creates it.
        viewLifecycleOwner.observe(viewModel.state) { state ->
            when (state) {
                is TopUpPaymentMethodState.PaymentMethodsFetched -> {
                    adapter.submitList(state.methods)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.viewRecycler).adapter = adapter

        // Init is sent again on every view creation, so returning to this screen re-sends the
        // product, amount, currency and type fields before the options are fetched again.
        viewModel.processAction(
            TopUpPaymentMethodAction.Init(
                productId = navArgs.topUpPaymentMethodArgs.productId,
                productName = navArgs.topUpPaymentMethodArgs.productName,
                senderAmount = navArgs.topUpPaymentMethodArgs.senderAmount,
                totalSenderAmount = navArgs.topUpPaymentMethodArgs.totalSenderAmount,
                senderCurrency = navArgs.topUpPaymentMethodArgs.senderAmountCurrency,
                isQuickTopUp = navArgs.topUpPaymentMethodArgs.isQuickTopUp,
                topUpType = navArgs.topUpPaymentMethodArgs.topUpType,
                receiverCountryCode = navArgs.topUpPaymentMethodArgs.countryCode,
            )
        )

        // Sent after Init and given the current activity; its outcome reaches the list only
        // through the PaymentMethodsFetched state observed above.
        viewModel.processAction(
            TopUpPaymentMethodAction.FetchOptions(
                activity = requireActivity()
            )
        )
    }
}
