package com.midatia.international.feature.topup.payment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.feature.user.observe
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.TopUpPurchaseComplete
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.showAlertError
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.component.progress_step.MidatiaProgressStepView
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class TopUpPaymentFragment : Hilt_TopUpPaymentFragment(R.layout.fragment_top_up_payment) {

    val navArgs by navArgs<TopUpPaymentFragmentArgs>()
    val viewModel: TopUpPaymentViewModel by viewModels()
    /**
     * Held lazily so the very same listener instance that is added for PayPal URLs can later be
     * removed in onDestroyView.
     */
    private val onDestinationListener by lazy { NavController.OnDestinationChangedListener { _, _, _ -> } }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the add near the end of onViewCreated, which happens only when the payment
        // URL contains "paypal".
        findNavController().removeOnDestinationChangedListener(onDestinationListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<MidatiaToolbar>(com.digicelgroup.topup.R.id.toolbar).apply {
            setupWithNavController(findNavController())
            setTitle(com.digicelgroup.topup.R.string.topup_payment_navigation_title)
            setOnMenuItemClickListener {
                navigateBack()
                true
            }
            inflateMenu(com.digicelgroup.topup.R.menu.menu_navigation_close)
        }

        val paymentMethod = navArgs.topUpPaymentArgs.paymentOptionItem.paymentMethod
        // The comparison is exact and case-sensitive: only "GooglePay" takes the Google Pay branch
        // below, and every other method loads paymentMethodUrl in the WebView.
        val google = paymentMethod == "GooglePay"
        if (!google) {
            // An empty URL shows an error alert that navigates back when dismissed, but the
            // observers and Init actions further down still run.
            if (navArgs.topUpPaymentArgs.paymentOptionItem.paymentMethodUrl.isEmpty()) {
                Timber.w("Cannot complete payment: payment URL was null")
                showAlertError(R.string.label_something_went_wrong) { navigateBack() }
            } else {
                // The spinner stays up until onPageFinished sees a matching URL or the retry view
                // replaces it.
                requireView().findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry).showLoading()
                val webView = requireView().findViewById<WebView>(com.digicelgroup.topup.R.id.webView)
                // JavaScript is needed for the injected message listener, and DOM storage is
                // enabled for the checkout page itself.
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                //pass js data to a native object
                webView.addJavascriptInterface(TopUpPaymentInterface {
                    viewModel.processAction(TopUpPaymentAction.WebViewEvent(it))
                }, "TopUpPaymentInterface")
                //callback
                webView.webViewClient = object : WebViewClient() {
                    // On every page start the spinner is shown again and the message listener is
                    // injected, so each new page in the checkout can reach the bridge.
                    override fun onPageStarted(
                        view: WebView?,
                        url: String?,
                        favicon: Bitmap?
                    ) {
                        this@TopUpPaymentFragment.view?.findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
                            ?.showLoading()
                        //Javascript call back inside web view page
                        view?.evaluateJavascript(
                            "javascript:window.addEventListener('message', function(message) {TopUpPaymentInterface.onEvent(message.data);});",
                            null
                        )
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        // Loading is hidden only for pages whose URL contains the original payment
                        // URL or "paypal". Any other page, such as a redirect to a third host,
                        // leaves the spinner up until a later matching page finishes.
                        if ((url?.contains(navArgs.topUpPaymentArgs.paymentOptionItem.paymentMethodUrl) == true) || url?.contains(
                                "paypal"
                            ) == true
                        ) {
                            this@TopUpPaymentFragment.view?.findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
                                ?.hideLoading()
                        }

                        // The listener is injected again once the page has finished loading.
                        view?.evaluateJavascript(
                            "javascript:window.addEventListener('message', function(message) {TopUpPaymentInterface.onEvent(message.data);});",
                            null
                        )
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        e: WebResourceError?
                    ) {
                        Timber.e("Failed to load url: ${e?.description}")
                        // Only a failure of the exact payment URL string switches to the retry
                        // view and hides the WebView. Errors on sub-resources or other pages are
                        // just logged, and a URL that differs by a trailing slash would not match.
                        if (request?.url.toString() == navArgs.topUpPaymentArgs.paymentOptionItem.paymentMethodUrl) {
                            this@TopUpPaymentFragment.view?.findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
                                ?.showRetry()
                            view?.visibility = View.GONE
                        }
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        val url = request?.url
                        Timber.d("Intercepted URL: $url")

                        (url?.toString())?.let {
                            if (it.startsWith("dia://topup-complete", true)) {
                                /**
                                 * Return url format:
                                 * dia://topup-complete?purchase_cancelled={true or false}&error={error message}
                                 */
                                val purchaseCancelled = url.getQueryParameter("purchase_cancelled")?.toBoolean()
                                val error = url.getQueryParameter("error")
                                val webTransaction = TopUpPurchaseComplete(
                                    purchaseCancelled,
                                    error,
                                )
                                viewModel.processAction(TopUpPaymentAction.WebTransactionInitiated(webTransaction))
                                // Returning true keeps the WebView from trying to load the custom
                                // scheme; the view model decides what happens next.
                                return true
                            }
                        }

                        // Every other URL shows the spinner and falls through to the default
                        // handling, so the WebView loads it itself.
                        this@TopUpPaymentFragment.view?.findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)?.showLoading()
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }

                webView.webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        // The retry container is looked up inside the progress/retry view to tell
                        // whether an error is on screen.
                        val isRetryVisible =
                            this@TopUpPaymentFragment.view?.findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
                                ?.findViewById<LinearLayout>(com.digicelgroup.topup.R.id.retryContainer)?.visibility == View.VISIBLE
                        // While retry is shown the WebView stays hidden. Otherwise, once the
                        // WebView is visible it stays visible; before that it appears only at 90%
                        // progress. For example, progress 50 keeps it GONE, progress 95 makes it
                        // VISIBLE, and a later 30 leaves it VISIBLE.
                        if (isRetryVisible) view?.visibility = View.GONE else {
                            if (view?.visibility != View.VISIBLE) {
                                view?.visibility = if (newProgress < 90) View.GONE else View.VISIBLE
                            }
                        }
                    }
                }

                //call the url from the web view
                webView.loadUrl(navArgs.topUpPaymentArgs.paymentOptionItem.paymentMethodUrl)
            }
        }

        requireView().findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
            .setOnRetryClickListener {
                requireView().findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
                    .hideRetry()
                requireView().findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
                    .showLoading()
                requireView().findViewById<WebView>(com.digicelgroup.topup.R.id.webView)
                    .loadUrl(navArgs.topUpPaymentArgs.paymentOptionItem.paymentMethodUrl)
            }

        // updateState does nothing, so state emissions have no effect on this screen.
        viewLifecycleOwner.observe(viewModel.state) { state ->
            updateState(state)
        }

        viewLifecycleOwner.observe(viewModel.effect) { effect ->
            when (effect) {
                is TopUpPaymentNavigation -> {
                    // Failure and error lead to the same failure screen, and the step indicator is
                    // advanced first.
                    when (effect) {
                        is TopUpPaymentNavigation.GoToPaymentFailure,
                        is TopUpPaymentNavigation.GoToPaymentError -> {
                            requireView().findViewById<MidatiaProgressStepView>(com.digicelgroup.topup.R.id.progressStepView)
                                .nextPosition()
                            navigateTo(TopUpPaymentFragmentDirections.toTopUpConfirmationFailure())
                        }

                        is TopUpPaymentNavigation.GoToReview -> findNavController().popBackStack(
                            R.id.navigation_top_up_review, false
                        )

                        is TopUpPaymentNavigation.GoToPaymentPending -> {
                            requireView().findViewById<MidatiaProgressStepView>(com.digicelgroup.topup.R.id.progressStepView)
                                .nextPosition()
                            // Pending keeps the original payment args and top-up type so that the
                            // pending screen can show the same order.
                            navigateTo(
                                TopUpPaymentFragmentDirections.toTopUpConfirmationPending(
                                    topUpPaymentArgs = navArgs.topUpPaymentArgs,
                                    topUpType = navArgs.topUpPaymentArgs.topUpType
                                )
                            )
                        }

                        is TopUpPaymentNavigation.GoToPaymentSuccess -> {
                            requireView().findViewById<MidatiaProgressStepView>(com.digicelgroup.topup.R.id.progressStepView)
                                .nextPosition()
                            // Only the success route carries a transaction id taken from the
                            // effect. It also marks the purchase flow as the origin of the
                            // receipt.
                            navigateTo(
                                TopUpPaymentFragmentDirections.toTopUpConfirmation(
                                    topUpPaymentArgs = navArgs.topUpPaymentArgs,
                                    transactionId = effect.transactionId,
                                    topUpType = navArgs.topUpPaymentArgs.topUpType,
                                    previousDestination = ReceiptPreviousDestination.PurchaseFlow.destination,
                                ),
                            )
                        }

                    }
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.loading) { loading ->
            when (loading) {
                is DefaultLoading -> when (loading) {
                    // Show and Hide map directly onto the progress/retry view used by the WebView
                    // callbacks, so either source can override the other.
                    DefaultLoading.Show -> requireView().findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
                        .showLoading()

                    DefaultLoading.Hide -> requireView().findViewById<MidatiaProgressRetry>(com.digicelgroup.topup.R.id.progressRetry)
                        .hideLoading()
                }
            }
        }
        // The destination listener is registered only for URLs containing "paypal"; onDestroyView
        // removes it.
        if (navArgs.topUpPaymentArgs.paymentOptionItem.paymentMethodUrl.contains("paypal")) {
            findNavController().addOnDestinationChangedListener(onDestinationListener)
        }

        // Both Init actions run on every view creation, for web payments and for Google Pay, after
        // the observers above are attached.
        viewModel.processAction(TopUpPaymentAction.Init(navArgs.topUpPaymentArgs))
        viewModel.processAction(TopUpPaymentAction.Analytics.Init(navArgs.topUpPaymentArgs))

        if (google) {

            // The activity is captured on the main thread before the coroutine starts, and it is
            // then handed to the Google Pay call.
            val currentActivity = requireActivity()
            val clientToken =
                viewModel.topUpPaymentArgs.paymentOptionItem.paymentMethodReference
            val currencyCode = viewModel.topUpPaymentArgs.paymentOptionItem.cost?.currency
            val totalPrice = viewModel.topUpPaymentArgs.paymentOptionItem.cost?.amount
            // If the client token, currency or amount is null, Google Pay is never started and the
            // payment continues straight away as FAILURE.
            if (currencyCode != null && totalPrice != null && clientToken != null) {
                // The call runs in viewModelScope, so it follows the view model's lifetime rather
                // than the fragment view's.
                viewModel.viewModelScope.launch {
                    viewModel.startGooglePayPayment(
                        currentActivity,
                        clientToken,
                        currencyCode,
                        totalPrice
                    )
                }
            } else {
                viewModel.continueWithPayment(TransactionStatus.FAILURE)
            }
        }
    }

    // This screen does not render anything from the state
    private fun updateState(state: State) = Unit
}
