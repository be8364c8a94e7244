/*
 * Runs the payment step of a top-up: it takes screen actions, follows the web view checkout or a
 * Google Pay checkout, polls the backend for the purchase outcome, stores the result locally and
 * chooses the next screen. Every later path reads topUpPaymentArgs, so an Init action has to
 * arrive before any other action or call. Both checkout paths end in checkTransactionStatus, and
 * that method hands the final status to continueWithPayment. continueWithPayment saves the
 * transaction, sends analytics through processAction and navigates. If saving hits a NetworkError,
 * it queues a background worker built from toWorkerData instead. The two error lists hold pieces
 * of web view errors until a code and a message can be reported together.
 */
package com.midatia.international.feature.topup.payment

import android.app.Activity
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.viewModelScope
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.midatia.international.feature.topup.payment.googlepay.GooglePayDataBuilder
import com.midatia.international.feature.topup.payment.googlepay.GooglePayHelper
import com.midatia.international.feature.topup.payment.googlepay.GooglePayResult
import com.midatia.international.feature.topup.payment.googlepay.GooglePayResultType
import com.midatia.international.feature.topup.toNewTransaction
import com.midatia.international.feature.topup.toNewTransactions
import com.midatia.international.feature.user.sha256
import com.midatia.international.feature.user.toPhoneNumber
import com.midatia.international.feature.user.toQuickContact
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.datasource.transaction_repository.TopUpQuickContactDataSource
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.PurchaseReceipt
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.EnvironmentPreferences
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.TopUpStoreImpl
import com.midatia.international.library.data.store.TransactionStore
import com.midatia.international.library.data.util.GooglePayEnvironment
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * ioDispatcher runs the status polling and the transaction saving. Effects and loading states go
 * out through dispatchEffect and dispatchLoading, which come from BaseViewModel.
 */
class TopUpPaymentViewModel @ViewModelInject constructor(
    @IODispatcher val ioDispatcher: CoroutineDispatcher,
    private val transactionStore: TransactionStore,
    private val topUpStore: TopUpStoreImpl,
    private val topUpQuickContactDataSource: TopUpQuickContactDataSource,
    private val userPreferences: UserPreferences,
    private val workManager: WorkManager,
    private val analyticsManager: AnalyticsManagerImpl,
    val environmentPreferences: EnvironmentPreferences
) : BaseViewModel<TopUpPaymentAction>() {

    /**
     * Reading this before the Init action has set it throws UninitializedPropertyAccessException.
     * That applies to every other action branch, to startGooglePayPayment and to
     * continueWithPayment.
     */
    lateinit var topUpPaymentArgs: TopUpPaymentArgs
    /**
     * Holds web view error codes in arrival order until a message is there to pair with the oldest
     * one.
     */
    private val errorCodes = mutableListOf<String>()
    /**
     * Counterpart of errorCodes. Messages wait here until a code is there to pair with the oldest
     * one.
     */
    private val errorMessages = mutableListOf<String>()

    /**
     * Single entry point for screen actions. It is also called from coroutines on ioDispatcher to
     * send analytics, so some branches run off the main thread.
     */
    override fun processAction(action: TopUpPaymentAction) {
        when (action) {
            is TopUpPaymentAction.Init -> {
                // Sending Init again replaces the args that every later step reads.
                topUpPaymentArgs = action.topUpPaymentArgs
            }
            is TopUpPaymentAction.Analytics -> {
                when (action) {
                    is TopUpPaymentAction.Analytics.Init -> {
                        /*TODO Not yet implemented*/
                    }
                    is TopUpPaymentAction.Analytics.PurchaseDone -> {
                        // Becomes the string "true" when autoPayInterval has any characters, and
                        // "false" when it is null or empty. The same string goes to both analytics
                        // events.
                        val isAutoTopup = action.topUpPaymentArgs.autoPayInterval.isNullOrEmpty()
                            .not().toString()
                        // Each successful purchase sends two Firebase events and one AppsFlyer
                        // event.
                        analyticsManager.eventFirebase("topup.complete")
                        analyticsManager.eventFirebase("purchase") {
                            param("item_id", action.topUpPaymentArgs.productId)
                            // Falls back to 0.0 when the total sender amount is missing, so the
                            // parameter is always numeric.
                            param("value", action.topUpPaymentArgs.totalSenderAmount ?: 0.0)
                            param("currency", action.topUpPaymentArgs.senderAmountCurrency)
                            param("shipping", action.topUpPaymentArgs.receiverAmount)
                            param("transaction_id", action.transactionId)
                            param("receiver_country", action.topUpPaymentArgs.countryCode)
                            param("type_product", action.topUpPaymentArgs.topUpType)
                            param("auto_payment", isAutoTopup)
                            // The promotion parameters are only added when the purchase was
                            // upsold.
                            action.topUpPaymentArgs.upsellProduct?.let { upsellProduct ->
                                param("promotion_uid", action.topUpPaymentArgs.productId)
                                param("promotion_uname", action.topUpPaymentArgs.productName)
                                // The upsell value is the upsell product's local amount including
                                // fee, minus the original product's. For example, 12.0 minus 10.0
                                // gives 2.0. The original product is read from the view model's
                                // current args.
                                param(
                                    "promotion_upsell_value",
                                    upsellProduct.withoutTax.localAmountIncFee.toDouble() - topUpPaymentArgs.originalProduct.withoutTax.localAmountIncFee.toDouble()
                                )
                            }
                            // The receiver is passed through sha256 before it is sent as the
                            // subscriber value.
                            param("subscriber", action.topUpPaymentArgs.receiver.sha256())
                        }
                        analyticsManager.eventAppsFlyer(
                            "af_purchase",
                            mapOf(
                                "af_revenue" to (action.topUpPaymentArgs.totalSenderAmount ?: 0.0),
                                "af_currency" to action.topUpPaymentArgs.senderAmountCurrency,
                                "af_order_id" to action.topUpPaymentArgs.purchaseId,
                                "af_content_type" to action.topUpPaymentArgs.topUpType,
                                "autopay" to isAutoTopup,
                                "receiver_country" to action.topUpPaymentArgs.countryCode,
                                "af_content" to action.topUpPaymentArgs.productName,
                                "af_content_id" to action.topUpPaymentArgs.productId,
                                "af_quantity" to 1,
                                "sender_country" to (userPreferences.prefs.getString("REGION_COUNTRY_CODE", "") ?: ""),
                                "af_receipt_id" to action.topUpPaymentArgs.purchaseId
                            )
                        )
                    }
                    is TopUpPaymentAction.Analytics.PurchaseFailure -> {
                        // Turns the failure into a code and message pair. Only the web view
                        // failure carries values from the page; every other type maps to fixed
                        // labels. This when is used as a value and has no else branch, so a new
                        // failure type needs its own branch here.
                        val (errorCode, errorMessage) = when (action.exception) {
                            is PaymentWebViewException -> action.exception.code to action.exception.message
                            is PurchaseStatusFetchException -> "Purchase status poll" to "Fetching purchase status failed"
                            is TransactionCreationException -> "Transaction creation" to "Transaction creation failed"
                            // Has no is check, so this branch matches a single object rather than
                            // a class.
                            TransactionStatusException -> "Transaction status" to "Transaction status failed"
                        }
                        analyticsManager.eventFirebase("topup.failed") {
                            param("error_code", errorCode)
                            param("error_message", errorMessage)
                        }
                    }
                }
            }
            is TopUpPaymentAction.WebTransactionInitiated -> {
                // An error string takes precedence over the cancel flag. A null purchaseCancelled
                // counts as not cancelled, so the flow moves on to polling.
                val response = action.response

                if (response.error.isNullOrEmpty().not()) {
                    Timber.w("Top-up confirmation error ${response.error}")
                    // A non-empty error records a failed transaction straight away and skips
                    // status polling.
                    continueWithPayment(status = TransactionStatus.FAILURE)
                } else if (response.purchaseCancelled == true) {
                    // A cancelled purchase goes back to the review screen without recording any
                    // transaction.
                    dispatchEffect(TopUpPaymentNavigation.GoToReview)
                } else {
                    // With no error and no cancellation, the backend decides the outcome through
                    // polling.
                    checkTransactionStatus()
                }
            }
            is TopUpPaymentAction.WebViewEvent -> when (val event = action.event) {
                // The loading indicator mirrors the web view's own loading events.
                TopUpPaymentWebViewEvent.Loading.Hide -> dispatchLoading(DefaultLoading.Hide)
                TopUpPaymentWebViewEvent.Loading.Show -> dispatchLoading(DefaultLoading.Show)
                is TopUpPaymentWebViewEvent.Error -> {
                    Timber.d("Error in top-up webview: ${event.value}")
                    // The four prefixes do not overlap, so the order of these checks does not
                    // matter. Values with any other prefix are only logged.
                    when {
                        // Error code
                        event.value.startsWith("error code new") -> {
                            // "error code new: 42" is stored as "42" after parseError strips the
                            // prefix and colon.
                            errorCodes.add(
                                event.value.parseError("error code new")
                            )
                        }
                        event.value.startsWith("error code saved") -> {
                            errorCodes.add(
                                event.value.parseError("error code saved")
                            )
                        }
                        // Error message
                        event.value.startsWith("error new") -> {
                            errorMessages.add(
                                event.value.parseError("error new")
                            )
                        }
                        event.value.startsWith("error saved") -> {
                            errorMessages.add(
                                event.value.parseError("error saved")
                            )
                        }
                    }
                    // Once at least one code and one message are buffered, the oldest of each is
                    // reported as a single failure. For example, "error code new: 42" followed by
                    // "error new: Card declined" reports ("42", "Card declined") and leaves both
                    // lists empty. An unmatched piece waits for its partner.
                    val code = errorCodes.firstOrNull()
                    val message = errorMessages.firstOrNull()
                    if (code != null && message != null) {
                        processAction(
                            TopUpPaymentAction.Analytics.PurchaseFailure(
                                exception = PaymentWebViewException(
                                    code,
                                    message
                                )
                            )
                        )
                        // remove drops the first equal entry, which is the one just read through
                        // firstOrNull.
                        errorCodes.remove(code)
                        errorMessages.remove(message)
                    }
                }
                is TopUpPaymentWebViewEvent.Unknown -> {
                    Timber.d("Unknown top-up event: ${event.key}")
                }
                is TopUpPaymentWebViewEvent.PaymentCreated -> {
                    Timber.d("*** Payment created")
                }
                is TopUpPaymentWebViewEvent.PayClicked -> {
                    Timber.d("Payment saved")
                }
            }
        }
    }

    /**
     * paymentMethodReference, currency and amount are only used to build the receipt posted after
     * Google Pay succeeds. The Google Pay request itself takes its price from
     * paymentOptionItem.cost.
     */
    fun startGooglePayPayment(
        activity: Activity,
        paymentMethodReference: String,
        currency: String,
        amount: String
    ) {
        viewModelScope.launch {
            // 1. Get Google Pay payment option and API configuration
            val paymentOptionItem = topUpPaymentArgs.paymentOptionItem
            val apiConfiguration = environmentPreferences.apiConfiguration

            // The coroutine stays suspended until the continuation stored in GooglePayHelper is
            // resumed. In this method it is resumed directly only when the request data is
            // incomplete. The helper field holds one continuation, so only the most recent call's
            // continuation is kept there.
            val result: GooglePayResult = suspendCoroutine { continuation ->
                GooglePayHelper.paymentContinuation = continuation

                // 2. Get Environment
                val environment = when (apiConfiguration.googlePayEnvironment) {
                    // The API configuration picks the production or test wallet environment.
                    GooglePayEnvironment.PRODUCTION -> WalletConstants.ENVIRONMENT_PRODUCTION
                    GooglePayEnvironment.TEST -> WalletConstants.ENVIRONMENT_TEST
                }

                // 3. Initialize PaymentClient
                val walletOptions =
                    Wallet.WalletOptions.Builder()
                        .setEnvironment(environment)
                        .build()
                // The payments client is tied to the activity passed in, and so is the resolveTask
                // launch below.
                val paymentsClient = Wallet.getPaymentsClient(activity, walletOptions)

                val gson = Gson()

                // Prepare data for payment request, null when any required value is missing
                val paymentConfiguration = paymentOptionItem.paymentConfiguration
                // Any missing configuration, auth methods, card networks, cost, amount or currency
                // makes this block return null through return@run, and no Google Pay sheet is
                // opened.
                val paymentDataRequestJson = run {
                    if (paymentConfiguration == null) return@run null
                    val cardAuthMethod = paymentConfiguration.cardAuthMethods ?: return@run null
                    // Comma separated values are split without trimming. "PAN_ONLY,CRYPTOGRAM_3DS"
                    // becomes two entries, but a space after a comma would stay inside the next
                    // entry.
                    val allowedAuthMethods = cardAuthMethod.split(",")
                    val cardNetwork = paymentConfiguration.cardNetworks ?: return@run null
                    val allowedCardNetworks = cardNetwork.split(",")
                    val cost = paymentOptionItem.cost ?: return@run null

                    val merchantInfo =
                        GooglePayDataBuilder.GooglePayMerchantInfo(
                            merchantName =
                            paymentConfiguration.merchantName
                        )
                    val paymentNetwork =
                        GooglePayDataBuilder.GooglePayPaymentMethodParameters(
                            allowedAuthMethods = allowedAuthMethods,
                            allowedCardNetworks = allowedCardNetworks
                        )
                    val tokenParameters =
                        GooglePayDataBuilder.GooglePayTokenizationSpecificationParameters(
                            gateway = paymentConfiguration.gatewayName,
                            gatewayMerchantId =
                            paymentConfiguration.merchantId
                        )
                    val tokenSpecification =
                        GooglePayDataBuilder.GooglePayTokenizationSpecification(
                            type =
                            "PAYMENT_GATEWAY",
                            parameters =
                            tokenParameters
                        )
                    val paymentMethod =
                        GooglePayDataBuilder.GooglePayPaymentMethod(
                            tokenizationSpecification = tokenSpecification,
                            parameters = paymentNetwork,
                            type = "CARD"
                        )

                    // The price and currency come from the payment option's cost, not from the
                    // amount and currency parameters of this method.
                    val price = cost.amount ?: return@run null
                    val currencyCode = cost.currency ?: return@run null

                    // Build GooglePay Data for payment request
                    val googlePayData =
                        GooglePayDataBuilder.GooglePayData(
                            merchantInfo = merchantInfo,
                            apiVersion = 2,
                            apiVersionMinor = 0,
                            allowedPaymentMethods =
                            listOf(paymentMethod),
                            transactionInfo =
                            GooglePayDataBuilder.GooglePayTransactionInfo(
                                totalPriceStatus = "FINAL",
                                totalPrice = price,
                                currencyCode = currencyCode,
                                countryCode = paymentConfiguration.countryCode
                            )
                        )
                    // The built request object is serialized to JSON, and that JSON is what
                    // PaymentDataRequest.fromJson parses.
                    gson.toJson(googlePayData)
                }

                if (paymentDataRequestJson == null) {
                    // Resuming with FAILURE right away lets the coroutine go on into the failure
                    // branch below without showing Google Pay.
                    GooglePayHelper.paymentContinuation
                        ?.resume(GooglePayResult(type = GooglePayResultType.FAILURE))
                } else {
                    // Request Payment Data Object for starting Google Pay
                    val request = PaymentDataRequest.fromJson(paymentDataRequestJson)
                    // Launch Active Wallet
                    AutoResolveHelper.resolveTask(
                        paymentsClient.loadPaymentData(request),
                        activity,
                        GOOGLE_PAY_REQUEST_CODE
                    )
                }
            }
            // Loading is shown after Google Pay returns, whatever the result type.
            dispatchLoading(DefaultLoading.Show)
            when (result.type) {
                GooglePayResultType.SUCCESS -> {
                    // Post the Google Pay token as the purchase receipt, then poll the purchase status
                    if (result.token != null) {
                        // The receipt is posted before polling starts. If posting throws, a failed
                        // transaction is recorded and no polling happens.
                        try {
                            val purchaseReceipt = PurchaseReceipt(
                                paymentMethod = topUpPaymentArgs.paymentOptionItem.paymentMethod,
                                paymentReference = paymentMethodReference,
                                paymentToken = result.token,
                                currency = currency,
                                amount = amount
                            )
                            topUpStore.postPurchaseReceipt(
                                purchaseId = topUpPaymentArgs.purchaseId,
                                purchaseReceipt = purchaseReceipt
                            )
                            // checkTransactionStatus starts its own coroutine and returns at once,
                            // so errors during polling are not caught by this try.
                            checkTransactionStatus()
                        } catch (exception: Exception) {
                            Timber.i(exception, "The purchase failed when posting the google pay receipt")

                            continueWithPayment(status = TransactionStatus.FAILURE)
                        }
                    } else {
                        // A success result without a token is treated as a failed payment.
                        continueWithPayment(status = TransactionStatus.FAILURE)
                    }
                }
                GooglePayResultType.FAILURE -> {
                    continueWithPayment(status = TransactionStatus.FAILURE)
                }
                // Closing Google Pay records nothing and returns to the review screen.
                GooglePayResultType.CANCELLED -> {
                    // User closed Google Pay before making payment
                    dispatchEffect(TopUpPaymentNavigation.GoToReview)
                }
            }
        }
    }

    /**
     * Asks for the purchase status up to MAX_STATUS_CHECKS times, waiting DELAY_MS between tries.
     * With 5 tries and 2000 ms there are at most four waits, about 8 seconds. A completed status
     * is passed on as it is. Five incomplete answers end as PENDING, and so does any exception,
     * after a status fetch failure is reported.
     */
    private fun checkTransactionStatus() {
        viewModelScope.launch(ioDispatcher) {
            try {
                // Poll the purchase status until it completes or the attempts run out
                var attempt = 1
                var isComplete = false
                while (attempt <= MAX_STATUS_CHECKS && !isComplete) {
                    val purchaseStatus = topUpStore.getPurchaseStatus(topUpPaymentArgs.purchaseId)
                    if (purchaseStatus.isComplete) {
                        continueWithPayment(status = purchaseStatus.status)
                        isComplete = true
                    } else if (attempt == MAX_STATUS_CHECKS) {
                        continueWithPayment(status = TransactionStatus.PENDING)
                    } else {
                        delay(DELAY_MS)
                    }
                    // attempt also goes up after completion, but isComplete already ends the loop.
                    attempt++
                }
            } catch (exception: Exception) {
                Timber.i("The purchase failed when getting its status")
                processAction(
                    TopUpPaymentAction.Analytics.PurchaseFailure(exception = PurchaseStatusFetchException)
                )
                continueWithPayment(status = TransactionStatus.PENDING)
            }
        }
    }

    /**
     * Steps run in this order: remember the top-up country, save a quick contact when the receiver
     * parses as a phone number, create the transaction, send analytics, navigate. A NetworkError
     * from any of these steps is routed to the background worker. Other exceptions are not caught
     * here.
     */
    internal fun continueWithPayment(status: TransactionStatus) {
        viewModelScope.launch(ioDispatcher) {
            try {
                userPreferences.prefs.edit()
                    .putString("TOP_UP_COUNTRY", topUpPaymentArgs.countryCode)
                    .apply()
                topUpPaymentArgs.receiver.toPhoneNumber()?.let { phoneNumber ->
                    topUpQuickContactDataSource.insertQuickContact(phoneNumber.toQuickContact())
                }
                // Args with add-ons create several transactions in one call; otherwise a single
                // transaction is created. Either way the returned id is used for analytics and
                // navigation.
                val transactionAdded = if (topUpPaymentArgs.addonArgs == null) {
                    transactionStore.createTransaction(topUpPaymentArgs.toNewTransaction(status))
                } else {
                    transactionStore.createTransactions(topUpPaymentArgs.toNewTransactions(status))
                }
                // SUCCESS reports a completed purchase with the saved transaction id. PENDING
                // sends no analytics. Every other status reports a transaction status failure.
                val analytics = when (status) {
                    TransactionStatus.SUCCESS -> TopUpPaymentAction.Analytics.PurchaseDone(
                        topUpPaymentArgs,
                        transactionAdded.id
                    )
                    TransactionStatus.PENDING -> null
                    else -> TopUpPaymentAction.Analytics.PurchaseFailure(exception = TransactionStatusException)
                }
                analytics?.let { processAction(it) }
                navigateToNextScreen(status, transactionAdded.id)
            } catch (error: NetworkError) {
                Timber.w(error, "Error while saving purchase")
                processAction(
                    TopUpPaymentAction.Analytics.PurchaseFailure(exception = TransactionCreationException)
                )
                // Retry saving the transaction in the background once the network is available
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val request = OneTimeWorkRequest.Builder(TopUpTransactionWorker::class.java)
                    .setInputData(topUpPaymentArgs.toWorkerData(status))
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                    .addTag(TopUpTransactionWorker::class.java.simpleName)
                    .build()
                workManager.enqueue(request)
                dispatchEffect(TopUpPaymentNavigation.GoToPaymentPending)
            }
        }
    }

    /**
     * ERROR and FAILURE lead to different screens. Any status other than SUCCESS, PENDING or ERROR
     * goes to the failure screen.
     */
    private fun navigateToNextScreen(status: TransactionStatus, transactionId: String) {
        // Logged at warning level for every status, including SUCCESS.
        Timber.w("Top-up confirmation returned ${status.status} purchase status")
        val navigation = when (status) {
            TransactionStatus.SUCCESS -> TopUpPaymentNavigation.GoToPaymentSuccess(transactionId)
            TransactionStatus.PENDING -> TopUpPaymentNavigation.GoToPaymentPending
            TransactionStatus.ERROR -> TopUpPaymentNavigation.GoToPaymentError
            else -> TopUpPaymentNavigation.GoToPaymentFailure
        }
        dispatchEffect(navigation)
    }

    /**
     * For prefix "error new", "error new: Timeout" becomes ": Timeout", then " Timeout", then
     * "Timeout". A value with no colon is just trimmed after the prefix is removed.
     */
    private fun String.parseError(prefix: String): String =
        removePrefix(prefix).removePrefix(":").trim()

    companion object {
        // Two seconds, that is 2000 ms, between status checks.
        private val DELAY_MS = TimeUnit.SECONDS.toMillis(2)
        // Number of status requests before the purchase is treated as pending.
        private const val MAX_STATUS_CHECKS = 5
        // Request code passed to AutoResolveHelper.resolveTask. It identifies the Google Pay
        // result when that result comes back to the activity.
        private const val GOOGLE_PAY_REQUEST_CODE = 991
    }
}

/**
 * Flattens the args into WorkManager input data for TopUpTransactionWorker. The worker has to read
 * the same string keys. The status is stored as its status string, not as the enum value.
 */
private fun TopUpPaymentArgs.toWorkerData(status: TransactionStatus): Data = workDataOf(
    "providerTransactionId" to purchaseId,
    "type" to TransactionType.TopUp.type,
    "receiver" to receiver,
    "senderAmount" to senderAmount,
    "senderAmountCurrency" to senderAmountCurrency,
    "receiverAmount" to receiverAmount,
    "receiverAmountCurrency" to receiverAmountCurrency,
    "nickname" to receiptNickname,
    "status" to status.status,
    "topupPlan" to selectedTopupPlan,
    "autoPayInterval" to selectedAutoPayInterval
)
