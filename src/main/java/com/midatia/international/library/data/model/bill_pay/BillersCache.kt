/*
 * Holds a biller list together with the time it was updated, and compares by value: two caches are
 * equal only when both the time and the list match.
 */
package com.midatia.international.library.data.model.bill_pay

class BillersCache(val updateTime: Long, val billers: List<Biller>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillersCache) return false

        if (updateTime != other.updateTime) return false
        if (billers != other.billers) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the two field hashes with the factor 31, staying consistent with equals.
        var result = updateTime.hashCode()
        result = 31 * result + billers.hashCode()
        return result
    }

    override fun toString(): String {
        return "BillersCache(updateTime=$updateTime, billers=$billers)"
    }
}
