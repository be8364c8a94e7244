/*
 * Backs the top-up payment method screen by logging the checkout analytics events, holding the
 * payment options it is given, and building the list the screen shows. Init only sends analytics
 * and changes no state. SetPaymentOptions fills the shared paymentOptions list, which FetchOptions
 * later reads, so SetPaymentOptions must run first. If it has not run, the fetched list holds only
 * the "other" divider. The finished list is sent out as a PaymentMethodsFetched state.
 */
package com.midatia.international.feature.topup.payment_methods

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.topup.payment.googlepay.GooglePayHelper
import com.midatia.international.feature.topup.payment_methods.adapter.PaymentMethodItemCombined
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.data.model.PaymentOptionItem
import com.midatia.international.library.data.preferences.EnvironmentPreferences
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.util.ImageApiUrlBuilderImpl
import com.digicelgroup.topup.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class TopUpPaymentMethodViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManagerImpl,
    private val imageApiUrlBuilder: ImageApiUrlBuilderImpl,
    private val userPreferences: UserPreferences,
    private val environmentPreferences: EnvironmentPreferences
) : BaseViewModel<TopUpPaymentMethodAction>() {

    /**
     * Written only by SetPaymentOptions and read only by FetchOptions; each SetPaymentOptions
     * replaces the whole contents.
     */
    private val paymentOptions = mutableListOf<PaymentOptionItem>()

    private val _addPaymentMethodState: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    override fun processAction(action: TopUpPaymentMethodAction) {
        when (action) {
            is TopUpPaymentMethodAction.Init -> {
                analyticsManager.event("topup.paymentmethod")
                analyticsManager.eventFirebase("topup.paymentmethod")

                analyticsManager.eventFirebase("begin_checkout") {
                    param("item_id", action.productId)
                    // A null total is still reported, as 0.0, rather than left out.
                    param("value", action.totalSenderAmount ?: 0.0)
                    param("currency", action.senderCurrency)
                    // The boolean is sent as the text "true" or "false".
                    param("quick_topup", action.isQuickTopUp.toString())
                }

                // Here quantity is always 1. sender_country is read from the REGION_COUNTRY_CODE
                // preference and falls back to an empty string when it is missing or null.
                analyticsManager.eventAppsFlyer(
                    "af_initiated_checkout",
                    mapOf(
                        Pair("af_revenue", action.totalSenderAmount ?: 0.0),
                        Pair("af_currency", action.senderCurrency),
                        Pair("af_content_type", action.topUpType),
                        Pair("receiver_country", action.receiverCountryCode),
                        Pair("af_content", action.productName),
                        Pair("af_content_id", action.productId),
                        Pair("af_quantity", 1),
                        Pair("sender_country", userPreferences.prefs.getString("REGION_COUNTRY_CODE", "") ?: "")
                    )
                )
            }
            is TopUpPaymentMethodAction.SetPaymentOptions -> {
                // Clearing first means that repeated SetPaymentOptions calls do not pile up
                // duplicate options.
                paymentOptions.clear()
                // Each option is copied with its icon path turned into a full URL by
                // imageApiUrlBuilder. A null path is passed in as an empty string, and the last
                // constructor flag is set to false.
                paymentOptions.addAll(action.paymentOptions.map { po ->
                    PaymentOptionItem(
                        po.lastFourCardDigits,
                        po.paymentMethod,
                        po.url,
                        po.paymentMethodReference,
                        po.expiryDate,
                        imageApiUrlBuilder.buildFrom(po.iconPath ?: ""),
                        po.cost,
                        po.paymentConfiguration,
                        false
                    )
                })
            }
            is TopUpPaymentMethodAction.FetchOptions -> {
                // The list is built in a coroutine, so the state arrives after processAction
                // returns. The work belongs to viewModelScope and stops if the ViewModel is
                // cleared.
                viewModelScope.launch {
                    // Expiry is cut at fixed positions: characters 0–1 and 3–4 are taken, so
                    // "07/26" gives "07" and "26". An expiry shorter than five characters throws
                    // here.
                    val userPaymentMethods = paymentOptions.filter {
                        // Only card methods (those with an expiry date) go into the "saved cards" section
                        it.expiryDate != null
                    }.map { po ->
                        val storedCard = CardItem(
                            "",
                            "XXXX XXXX XXXX ${po.lastFourCardDigits}",
                            "",
                            po.expiryDate?.substring(0, 2) ?: "",
                            po.expiryDate?.substring(3, 5) ?: "",
                            po.paymentMethod,
                            po.iconUrl ?: "",
                            null,
                            null,
                            null,
                            null,
                            po.paymentMethodUrl,
                            po.cost,
                            po.paymentConfiguration,
                            po.isSelected
                        )

                        PaymentMethodItemCombined.SavedPaymentOption(storedCard)
                    }

                    // Only options with no expiry date are kept, so cards never show up twice.
                    // GooglePay is kept only when GooglePayHelper.isReadyToPay returns true for
                    // the activity and the current API configuration.
                    val otherPaymentMethods = paymentOptions.filter {
                        var isValid = true

                        if (it.expiryDate == null) {
                            if (it.paymentMethod == "GooglePay") {
                                isValid =
                                    GooglePayHelper.isReadyToPay(action.activity, it, environmentPreferences.apiConfiguration)
                            }
                        } else {
                            isValid = false
                        }

                        isValid
                    }.map {
                        PaymentMethodItemCombined.NewPaymentOption(it)
                    }

                    // The "other" divider is always added, even when otherPaymentMethods is empty.
                    var paymentMethods = userPaymentMethods +
                            PaymentMethodItemCombined.Divider(R.string.topup_payment_method_section_other_title) +
                            otherPaymentMethods

                    // The saved cards heading is added only when cards exist. For example, one
                    // card and one other method give: saved-cards divider, card, other divider,
                    // method. With no cards, the list starts with the other divider.
                    if (userPaymentMethods.isNotEmpty())
                        paymentMethods =
                            listOf(
                                PaymentMethodItemCombined.Divider(R.string.label_saved_cards)
                            ) + paymentMethods


                    dispatchState(TopUpPaymentMethodState.PaymentMethodsFetched(paymentMethods))
                }
            }
        }
    }
}
