/*
 * Holds everything the top-up review screen needs about one purchase and carries it between
 * screens as a Parcelable. Addon selection is stored as mutable flags on the shared TopUpItem
 * objects, and the derived properties recompute from those flags on every read, so any selectAddon
 * or clearAddonsSelection call changes what product, selectedAddons and totalLocalAmount return
 * next. getSelectedAddonsArgs turns the first selected addon into payment-method arguments.
 * writeToParcel and CREATOR must write and read the fields in exactly the same order.
 */
package com.midatia.international.feature.topup.review

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.midatia.international.feature.topup.payment_methods.TopUpPaymentMethodArgs
import com.midatia.international.library.data.model.ProductTaxes
import com.midatia.international.library.data.model.Purchase
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType
import timber.log.Timber

@Keep
data class TopUpReviewArgs(
    val phoneNumber: String,
    val countryCode: String,
    val originalProduct: TopUpProduct,
    val upsellProduct: TopUpProduct?,
    val type: TopUpProductType,
    val isTaxApplied: Boolean,
    val topUpType: String,
    var topUpInterval: String?,
    val addons: List<TopUpItem>,
    val isQuickTopUp: Boolean,
    var isAutoTopUpPayment: Boolean,
    var promoCode: String?
) : Parcelable {

    /**
     * Mutates the existing items and returns this same instance, not a copy; a data-class copy
     * shares the same addons list and items, so it sees the cleared flags too.
     */
    fun clearAddonsSelection(): TopUpReviewArgs =
        this.apply {
            addons.onEach { it.isSelected = false }
        }

    val hasSelectedAddons: Boolean
        get() = addons.any { it.isSelected }

    /**
     * The upsell product wins whenever it is non-null, so every price here follows the upsell if
     * one was chosen.
     */
    val product: TopUpProduct
        get() = upsellProduct ?: originalProduct

    /**
     * Only the first selected addon counts, here and in totalLocalAmount; any further selected
     * addons are ignored by both.
     */
    val selectedAddonProduct: TopUpProduct?
        get() = selectedAddons.firstOrNull()?.product

    val selectedAddons: List<TopUpItem>
        get() = addons.filter { it.isSelected }

    fun getSelectedAddonsArgs(
        productId: String,
        purchase: Purchase
    ): TopUpPaymentMethodArgs? {

        // Returns null when no addon is selected.
        if (selectedAddons.isEmpty()) return null

        val addon = selectedAddons[0]

        return TopUpPaymentMethodArgs(
            productId,
            addon.product.displayName,
            purchase,
            addon.product.withoutTax.id ?: "Plan ID not available",
            phoneNumber,
            countryCode,
            addon.product.withoutTax.localAmountIncFee,
            addon.product.localCurrency,
            null,
            addon.product.withoutTax.sourceAmountIncFee,
            addon.product.sourceCurrency,
            topUpType,
            isTaxApplied,
            null,
            isQuickTopUp,
            false,
            originalProduct,
            upsellProduct,
            null
        )
    }

    /**
     * TopUp products follow isTaxApplied, while Plan products always use the untaxed figures.
     */
    fun getSelectedTaxes(product: TopUpProduct): ProductTaxes =
        when (type) {
            TopUpProductType.TopUp -> {
                if (isTaxApplied) {
                    product.withTax
                } else {
                    product.withoutTax
                }
            }
            TopUpProductType.Plan -> product.withoutTax
        }

    val totalLocalAmount: Double
        get() {
            val addonProduct: TopUpProduct? = selectedAddonProduct
            // The addon is always priced without tax, whatever isTaxApplied says. Example: a main
            // product whose selected taxes give 10 plus an addon of 5 returns 15.0, and 10.0 with
            // no addon.
            val addonPrice = addonProduct?.withoutTax?.localAmountIncFee?.toDouble() ?: 0.0
            return getSelectedTaxes(product).localAmountIncFee.toDouble().plus(addonPrice)
        }

    fun selectAddon(addon: TopUpItem): TopUpReviewArgs =
        this.also {
            // Matches on product equality and flags only the first matching item; an addon not in
            // the list is logged and leaves the selection unchanged.
            if (addons.any { addonArgs -> addonArgs.product == addon.product }) {
                addons.firstOrNull { it.product == addon.product }?.isSelected = true
            } else {
                Timber.e("Can't select ${addon.product.withoutTax.id} as it's not part of addons!. TopUpReviewArgs")
            }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(phoneNumber)
            writeString(countryCode)
            writeParcelable(originalProduct, flags)
            writeParcelable(upsellProduct, flags)
            // Stored by enum name, so CREATOR's valueOf must see the same constant names.
            writeString(type.name)
            writeInt(if (isTaxApplied) 1 else 0)
            writeString(topUpType)
            writeString(topUpInterval)
            // The count comes first so CREATOR knows how many items to read back.
            writeInt(addons.size)
            addons.onEach { out.writeParcelable(it, flags) }
            writeInt(if (isQuickTopUp) 1 else 0)
            writeInt(if (isAutoTopUpPayment) 1 else 0)
            writeString(promoCode)
        }
    }

    companion object {
        @Keep
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TopUpReviewArgs> {
            // Fields written as non-null are read with !!, so a parcel written in a different
            // order fails here rather than later; upsellProduct, topUpInterval and promoCode may
            // come back null.
            override fun createFromParcel(parcel: Parcel): TopUpReviewArgs = with(parcel) {
                TopUpReviewArgs(
                    readString()!!,
                    readString()!!,
                    readParcelable<TopUpProduct>(TopUpReviewArgs::class.java.classLoader)!!,
                    readParcelable<TopUpProduct>(TopUpReviewArgs::class.java.classLoader),
                    TopUpProductType.valueOf(readString()!!),
                    readInt() != 0,
                    readString()!!,
                    readString(),
                    mutableListOf<TopUpItem>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable<TopUpItem>(TopUpReviewArgs::class.java.classLoader)!!)
                        }
                    },
                    readInt() != 0,
                    readInt() != 0,
                    readString(),
                )
            }

            override fun newArray(size: Int): Array<TopUpReviewArgs?> = arrayOfNulls(size)
        }
    }
}
