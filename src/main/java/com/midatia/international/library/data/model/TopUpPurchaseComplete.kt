/*
 * Reports a top-up purchase outcome as a nullable cancelled flag plus error text.
 */
package com.midatia.international.library.data.model

data class TopUpPurchaseComplete(val purchaseCancelled: Boolean?, val error: String?)
