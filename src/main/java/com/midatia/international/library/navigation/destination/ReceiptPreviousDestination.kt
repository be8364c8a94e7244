/*
 * Maps the screen a receipt was opened from to a string key and back, using a lookup table built
 * once from all entries.
 */
package com.midatia.international.library.navigation.destination

enum class ReceiptPreviousDestination(val destination: String) {
    PurchaseFlow("purchase-flow"),
    TransactionClick("transaction");

    companion object {
        private val map: Map<String, ReceiptPreviousDestination> = values().associateBy {
            it.destination
        }

        /**
         * Returns the entry whose destination equals the argument, so "transaction" gives
         * TransactionClick. Any other string throws IllegalArgumentException with the unknown
         * value in the message.
         */
        fun fromString(destination: String) =
            requireNotNull(map[destination]) {"Unknown previous destination $destination"}
    }
}
