/*
 * Drives the top-up review screen, and processAction is the single entry point that routes each
 * TopUpReviewAction to a helper. Contact lookup, purchase and promo-code validation each launch a
 * coroutine on ioDispatcher. They report back through dispatchState for the contact display,
 * dispatchEffect for navigation, errors and promo success, and dispatchLoading for the spinner.
 * Purchase and validation wrap their network calls in Show/Hide loading, with Hide in a finally
 * block. The class holds no mutable fields of its own, so calls can arrive in any order.
 */
package com.midatia.international.feature.topup.review

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.topup.toProductsPurchase
import com.midatia.international.feature.user.addTopUpProductAnalyticsParams
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.feature.user.getFullNameWithSurnameInitial
import com.midatia.international.feature.user.toInitials
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.extension.toBitmap
import com.midatia.international.library.core.util.INPUT_NON_DIGITS_REGEX
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.helper.ContactManagerImpl
import com.midatia.international.library.data.model.ProductPromoCode
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.AccountStore
import com.midatia.international.library.data.store.TopUpStoreImpl
import com.midatia.international.library.data.util.UriParse
import com.digicelgroup.topup.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class TopUpReviewViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val topUpStore: TopUpStoreImpl,
    private val accountStore: AccountStore,
    private val analyticsManager: AnalyticsManagerImpl,
    private val contactManager: ContactManagerImpl,
    private val uriParse: UriParse,
) : BaseViewModel<TopUpReviewAction>() {

    /**
     * This is used as an expression, so the compiler requires every TopUpReviewAction subtype to
     * be handled here; adding a subtype fails to compile until a branch is added.
     */
    override fun processAction(action: TopUpReviewAction): Unit = when (action) {
        is TopUpReviewAction.GetContactInfo -> {
            getContactInfo(action.phoneNumber)
        }

        is TopUpReviewAction.Init -> {
            analyticsManager.event("topup.review")
        }

        is TopUpReviewAction.ValidatePromoCode -> {
            // Re-entering processAction logs the promo-code analytics event before validation
            // starts, so it is recorded whether or not the code turns out valid.
            processAction(TopUpReviewAction.Analytics.PromoCode(action.promoCode))
            validatePromoCode(
                action.phoneNumber,
                action.productId,
                action.promoCode
            )
        }

        is TopUpReviewAction.PurchaseProduct -> {
            purchaseProduct(action)
        }

        is TopUpReviewAction.Analytics -> {
            processAnalyticsActions(action)
        }
    }

    /**
     * Produces exactly one of three states: FullName with initials when there is no usable photo,
     * Update with the bitmap when there is one, or NotFound when the lookup returns null.
     */
    private fun getContactInfo(phoneNumber: String) {
        viewModelScope.launch(ioDispatcher) {
            contactManager.getContactInfo(phoneNumber)?.let { contactInfo ->

                val firstName = (contactInfo.firstName.orEmpty()).trim()
                val lastName = (contactInfo.lastName.orEmpty()).trim()
                val fullName = contactInfo.getFullNameWithSurnameInitial()
                // With both names present, the first letter of each is uppercased, so "ana" and
                // "lopez" give "AL". Otherwise toInitials gets whichever name is non-blank, and
                // when both are blank it gets the empty last name.
                val initials = when {
                    firstName.isNotBlank() && lastName.isNotBlank() -> {
                        String.format("%s%s", firstName.first().uppercaseChar(), lastName.first().uppercaseChar())
                    }

                    firstName.isNotBlank() -> firstName.toInitials()
                    else -> lastName.toInitials()
                }

                // A null photoUri is parsed as an empty string rather than skipped, and toBitmap
                // decides whether a bitmap comes back; null sends the initials fallback instead.
                val uri = Uri.parse(contactInfo.photoUri ?: "")
                when (val photoBitmap = uri.toBitmap(uriParse.context)) {
                    null -> {
                        dispatchState(
                            TopUpReviewState.GetContactInfo.FullName(fullName, initials)
                        )
                    }

                    else -> {
                        dispatchState(
                            TopUpReviewState.GetContactInfo.Update(fullName, photoBitmap)
                        )
                    }
                }
            } ?: dispatchState(
                TopUpReviewState.GetContactInfo.NotFound
            )
        }
    }

    private fun purchaseProduct(product: TopUpReviewAction.PurchaseProduct) {
        viewModelScope.launch(ioDispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)

                // The tax flag picks which id is purchased and later passed to payment.
                val productId =
                    if (product.isTaxApplied) product.productIdWithTax else product.productIdWithoutTax
                // The id without tax must be present even when tax is applied, then the chosen id
                // is checked too. These early returns still run the finally block, so the loading
                // indicator is hidden.
                if (product.productIdWithoutTax.isNullOrEmpty()) {
                    dispatchEffect(TopUpReviewEffect.Error.Generic(R.string.label_something_went_wrong))
                    return@launch
                } else if (productId.isNullOrEmpty()) {
                    dispatchEffect(TopUpReviewEffect.Error.Generic(R.string.label_something_went_wrong))
                    return@launch
                }

                // The purchase request needs the current user's uuid. The id returned by the store
                // travels with the chosen productId to the payment-method screen.
                val uuid = accountStore.getUserProfile().uuid
                val productsPurchase = product.toProductsPurchase(uuid)
                val dataId =
                    topUpStore.purchaseProducts(productsPurchase)
                dispatchEffect(TopUpReviewNavigation.GoToPaymentMethod(productId, dataId))
            } catch (e: NetworkError) {
                Timber.w(e, "Error purchasing product")
                // The formatted message may be null, which is why the AutoPay branches fall back
                // to sourceWhy.
                val message = e.getApiMessageFormatted()
                when {
                    // BadRequest is split by apiError: code "invalid_account", then sourceCode
                    // "03". Every other BadRequest and every other NetworkError becomes
                    // PurchaseProductError.
                    e is NetworkError.Http.BadRequest -> {
                        when {
                            e.apiError?.code == "invalid_account" -> {
                                dispatchEffect(
                                    TopUpReviewEffect.Error.PurchaseInvalidAccountError(message)
                                )
                            }

                            e.apiError?.sourceCode == "03" -> {
                                val sourceWhy = e.apiError?.sourceWhy

                                val effect = when {
                                    // The match on "AutoPayAlreadyExists" ignores case. The enum
                                    // ordinal selects the error type, so reordering productType's
                                    // constants changes the mapping. Any ordinal above 1 throws an
                                    // exception that is not a NetworkError and so escapes this
                                    // handler.
                                    sourceWhy != null && sourceWhy.contains("AutoPayAlreadyExists", true) -> {
                                        // First product type is a top-up, second one a plan
                                        when (product.productType.ordinal) {
                                            0 -> {
                                                TopUpReviewEffect.Error.PurchaseTopUpAutoPayAlreadyExistsError(
                                                    message ?: sourceWhy
                                                )
                                            }

                                            1 -> {
                                                TopUpReviewEffect.Error.PurchasePlanAutoPayAlreadyExistsError(
                                                    message ?: sourceWhy
                                                )
                                            }

                                            else -> throw NoWhenBranchMatchedException()
                                        }
                                    }

                                    // For any other reason under source code "03", the raw
                                    // sourceWhy text is shown instead of the formatted message.
                                    sourceWhy != null -> {
                                        TopUpReviewEffect.Error.PurchaseUpsellPromoError(sourceWhy)
                                    }

                                    else -> {
                                        // Reached only when the "03" error carries no sourceWhy at
                                        // all.
                                        TopUpReviewEffect.Error.PurchaseRetryError(message)
                                    }
                                }
                                dispatchEffect(effect)
                            }

                            else -> {
                                dispatchEffect(
                                    TopUpReviewEffect.Error.PurchaseProductError(message)
                                )
                            }
                        }
                    }

                    else -> {
                        dispatchEffect(
                            TopUpReviewEffect.Error.PurchaseProductError(message)
                        )
                    }
                }
            } finally {
                // Runs on success, on the early returns and on errors, so the spinner never stays
                // up after a purchase attempt.
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

    private fun validatePromoCode(
        phoneNumber: String,
        productId: String,
        promoCode: String,
    ) {
        viewModelScope.launch(ioDispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)

                // The success effect is dispatched only if validation returns without throwing. On
                // failure, the whole NetworkError is handed to the error effect for the UI to
                // interpret.
                validateCodePromo(
                    phoneNumber,
                    productId,
                    promoCode
                )
                dispatchEffect(
                    TopUpReviewEffect.ValidatePromoCode(promoCode)
                )
            } catch (e: NetworkError) {
                Timber.w(e, "Error validating promo code")
                dispatchEffect(
                    TopUpReviewEffect.Error.ValidatePromoCodeError(e)
                )
            } finally {
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

    /**
     * Builds the request by removing every match of INPUT_NON_DIGITS_REGEX from the phone number
     * and prefixing "+". Whatever the store throws propagates to validatePromoCode's catch.
     */
    private suspend fun validateCodePromo(
        phoneNumber: String,
        productId: String,
        promoCode: String,
    ) {
        val promo = ProductPromoCode(
            "+${INPUT_NON_DIGITS_REGEX.replace(phoneNumber, "")}",
            productId,
            promoCode
        )
        topUpStore.validatePromoCode(promo)
        // Because this follows the store call, the success event is skipped whenever validation
        // throws.
        analyticsManager.event("topup.promocode_success")
    }

    private fun processAnalyticsActions(action: TopUpReviewAction.Analytics) {
        when (action) {
            is TopUpReviewAction.Analytics.Init -> {
                // Init logs add_to_cart and then view_cart with identical product parameters.
                analyticsManager.eventFirebase("add_to_cart") {
                    addTopUpProductAnalyticsParams(action.product, action.isQuickTopUp)
                }
                analyticsManager.eventFirebase("view_cart") {
                    addTopUpProductAnalyticsParams(action.product, action.isQuickTopUp)
                }
            }

            is TopUpReviewAction.Analytics.GoBack -> {
                // Going back is recorded as removing the product from the cart.
                analyticsManager.eventFirebase("remove_from_cart") {
                    addTopUpProductAnalyticsParams(action.product, action.isQuickTopUp)
                }
            }

            is TopUpReviewAction.Analytics.PromoCode -> {
                // Unlike the cart events, this goes through event rather than eventFirebase,
                // carrying the promo code exactly as entered.
                analyticsManager.event(
                    "topup.promocode",
                    mapOf("promo_code" to action.promoCode)
                )
            }
        }
    }
}
