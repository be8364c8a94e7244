/*
 * Maps top-up payment and review data into records for the data layer: favourites, product
 * purchases and transactions. Each function is an extension that copies fields across. An addon
 * either adds to the summed amount or supplies a second list entry, and listOfNotNull drops that
 * entry when there is no addon.
 */
package com.midatia.international.feature.topup

import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import com.midatia.international.feature.topup.review.TopUpReviewAction
import com.midatia.international.library.core.util.INPUT_NON_DIGITS_REGEX
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.data.model.NewTransaction
import com.midatia.international.library.data.model.ProductPurchase
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.util.toMoneyFormat

/**
 * The amount is the main sender amount plus the addon's, then formatted. For example, "10" and an
 * addon of "2.5" give 12.5 in senderAmountCurrency. A non-null favouriteId replaces productId.
 */
internal fun TopUpPaymentArgs.toFavouriteTransaction(favouriteId: String? = null) = FavouriteTransaction(
    msisdn = receiver,
    countryCode = countryCode,
    topUpType = topUpType,
    productId = favouriteId ?: productId,
    isTaxEnabled = isTaxApplied,
    autoPayInterval = selectedAutoPayInterval,
    amount = (
            (senderAmount.toDouble() + (addonArgs?.senderAmount?.toDouble() ?: 0.0))
            ).toMoneyFormat(senderAmountCurrency)
)

/**
 * The number is normalised by stripping whatever INPUT_NON_DIGITS_REGEX matches and prefixing a
 * plus. productIdWithoutTax must be non-null, or the call throws.
 */
internal fun TopUpReviewAction.PurchaseProduct.toProductsPurchase(
    uuid: String
): List<ProductPurchase> = listOfNotNull(
    ProductPurchase(
        uuid = uuid,
        mobileNumber = "+${phoneNumber.replace(INPUT_NON_DIGITS_REGEX, "")}",
        productIdWithoutTax = productIdWithoutTax!!,
        productIdWithTax = productIdWithTax,
        autoPayInterval = autoPaymentInterval,
        promoCode = promoCode?.promoCodeValue
    ),
    addonId?.let {
        // The addon entry reuses the uuid and number, but it has no tax variant, auto-pay interval
        // or promo code.
        ProductPurchase(
            uuid = uuid,
            mobileNumber = "+${phoneNumber.replace(INPUT_NON_DIGITS_REGEX, "")}",
            productIdWithoutTax = it,
            productIdWithTax = null,
            autoPayInterval = null,
            promoCode = null
        )
    }
)

internal fun TopUpPaymentArgs.toNewTransaction(
    status: TransactionStatus
) = NewTransaction(
    providerTransactionId = purchaseId,
    type = TransactionType.TopUp,
    receiver = receiver,
    nickname = receiptNickname,
    senderAmount = senderAmount,
    senderAmountCurrency = senderAmountCurrency,
    receiverAmount = receiverAmount,
    receiverAmountCurrency = receiverAmountCurrency,
    status = status,
    topUpPlan = selectedTopupPlan,
    autoPayInterval = selectedAutoPayInterval
)

/**
 * Unlike toNewTransaction, this returns a list: the main transaction, then the addon's built with
 * the same status. Without addonArgs, only the main transaction is returned.
 */
internal fun TopUpPaymentArgs.toNewTransactions(
    status: TransactionStatus
) = listOfNotNull(
    NewTransaction(
        providerTransactionId = purchaseId,
        type = TransactionType.TopUp,
        receiver = receiver,
        nickname = receiptNickname,
        senderAmount = senderAmount,
        senderAmountCurrency = senderAmountCurrency,
        receiverAmount = receiverAmount,
        receiverAmountCurrency = receiverAmountCurrency,
        status = status,
        topUpPlan = selectedTopupPlan,
        autoPayInterval = selectedAutoPayInterval
    ),
    addonArgs?.toNewTransaction(status)
)
