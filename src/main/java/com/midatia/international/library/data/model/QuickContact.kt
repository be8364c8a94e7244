/*
 * Models a saved phone contact with optional top-up details, compared by value across all six
 * fields. The companion DiffUtil callback relies on that equality for both its identity check and
 * its content check.
 */
package com.midatia.international.library.data.model

import androidx.recyclerview.widget.DiffUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * topupType is the only mutable field and still takes part in equals and hashCode, so changing it
 * while the object is in a HashSet or used as a map key breaks lookup.
 */
class QuickContact(
    val label: String,
    val phoneNumber: Phonenumber.PhoneNumber,
    val amount: String? = null,
    val productId: String? = null,
    val isTaxApplied: Boolean? = null,
    var topupType: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickContact) return false

        if (label != other.label) return false
        if (phoneNumber != other.phoneNumber) return false
        if (amount != other.amount) return false
        if (productId != other.productId) return false
        if (isTaxApplied != other.isTaxApplied) return false
        if (topupType != other.topupType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + (isTaxApplied?.hashCode() ?: 0)
        result = 31 * result + (topupType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "QuickContact(label=$label, phoneNumber=$phoneNumber, amount=$amount, productId=$productId, isTaxApplied=$isTaxApplied, topupType=$topupType)"
    }


    companion object {
        val diffUtil: DiffUtil.ItemCallback<QuickContact> = object : DiffUtil.ItemCallback<QuickContact>() {
            // Because identity here is full equality, editing any field makes DiffUtil treat the
            // entry as removed and re-added rather than changed in place.
            override fun areItemsTheSame(oldItem: QuickContact, newItem: QuickContact): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: QuickContact, newItem: QuickContact): Boolean {
                return oldItem == newItem
            }
        }
    }
}
