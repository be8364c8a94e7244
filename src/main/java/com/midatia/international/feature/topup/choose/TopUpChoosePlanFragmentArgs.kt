/*
 * Rebuilds the choose-plan screen's seven navigation arguments from a Bundle. fromBundle reads
 * each key in turn. A missing string key becomes an empty string, and a missing boolean key
 * becomes false. A string key that is present but holds null makes it throw
 * IllegalArgumentException. The result is a data class, so two argument sets with equal values
 * compare equal.
 */
package com.midatia.international.feature.topup.choose

import android.os.Bundle

import androidx.navigation.NavArgs

data class TopUpChoosePlanFragmentArgs(
    val country: String,
    val type: String,
    val phoneNumber: String,
    val productId: String,
    val topUpType: String,
    val isTaxEnabled: Boolean,
    val isQuickTopUp: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopUpChoosePlanFragmentArgs {
            bundle.setClassLoader(TopUpChoosePlanFragmentArgs::class.java.classLoader)
            // Checking containsKey first separates an absent key, which falls back to an empty
            // string, from a key stored with a null value, which is rejected. For example, a
            // bundle with only country set yields an empty type, phoneNumber, productId and
            // topUpType.
            val __country : String?
            if (bundle.containsKey("country")) {
                __country = bundle.getString("country")
                if (__country == null) {
                    throw IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.")
                }
            } else {
                __country = ""
            }
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                __type = ""
            }
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                __phoneNumber = ""
            }

            val __productId : String?
            if (bundle.containsKey("productId")) {
                __productId = bundle.getString("productId")
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
                }
            } else {
                __productId = ""
            }
            val __topUpType : String?
            if (bundle.containsKey("topUpType")) {
                __topUpType = bundle.getString("topUpType")
                if (__topUpType == null) {
                    throw IllegalArgumentException("Argument \"topUpType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __topUpType = ""
            }
            // getBoolean also returns false for a missing key, so this default matches the value a
            // plain read would give.
            val __isTaxEnabled : Boolean = if (bundle.containsKey("isTaxEnabled")) {
                bundle.getBoolean("isTaxEnabled")
            } else {
                false
            }
            val __isQuickTopUp : Boolean = if (bundle.containsKey("isQuickTopUp")) {
                bundle.getBoolean("isQuickTopUp")
            } else {
                false
            }

            // Arguments are passed in declaration order, and every string is non-null here because
            // each null path threw above.
            return TopUpChoosePlanFragmentArgs(__country, __type, __phoneNumber, __productId, __topUpType, __isTaxEnabled, __isQuickTopUp)
        }
    }
}
