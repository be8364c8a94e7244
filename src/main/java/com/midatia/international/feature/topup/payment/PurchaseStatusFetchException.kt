package com.midatia.international.feature.topup.payment

/**
 * Single shared instance, matched by type in the analytics of a failed purchase.
 */
internal object PurchaseStatusFetchException : TopUpException()
