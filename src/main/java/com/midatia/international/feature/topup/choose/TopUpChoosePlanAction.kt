/*
 * Lists what the choose-plan screen can ask its ViewModel to do, as a sealed hierarchy, so a
 * handler can match every case with an exhaustive when. The plain actions carry user input, such
 * as the chosen country, product and auto-pay interval. The nested Analytics actions carry the
 * data an event needs, and handleAnalytics turns each of them into a ParametersBuilder lambda for
 * Firebase.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.model.TopUpProductUpsell
import com.google.firebase.analytics.ktx.ParametersBuilder

/**
 * User interactions of the choose-plan screen and its top-up and plan pages.
 */
sealed class TopUpChoosePlanAction : Action() {

    data class Init(val phoneNumber: String) : TopUpChoosePlanAction()

    object FetchCountries : TopUpChoosePlanAction()

    data class CountryUpdated(
        val country: String,
        val quickTopUpSearch: QuickTopUpSearch?
    ) : TopUpChoosePlanAction()

    data class ProductSelected(
        val product: TopUpProduct,
        val type: TopUpProductType
    ) : TopUpChoosePlanAction()

    data class AutoPayClicked(
        val autoTopUpProductType: TopUpProductType,
        val interval: String
    ) : TopUpChoosePlanAction()

    /**
     * Both tax flags are passed on as they stand with the chosen product and type; nothing here
     * works them out.
     */
    data class ContinueClicked(
        val product: TopUpProduct,
        val type: TopUpProductType,
        val taxFlag: Boolean,
        val isTaxHiddenButIncludedAndPriceExcl: Boolean
    ) : TopUpChoosePlanAction()

    /**
     * Firebase events; [handleAnalytics] gives the parameters of each.
     */
    sealed class Analytics : TopUpChoosePlanAction() {

        /**
         * Each list, selection and details event carries isQuickTopUp next to the products it
         * reports, while the upsell events carry the upsell and, except Decline, the receiver.
         */
        data class ViewListPlans(val plans: List<TopUpProduct>, val isQuickTopUp: Boolean) : Analytics()

        data class ViewListTopUps(val topUps: List<TopUpProduct>, val isQuickTopUp: Boolean) : Analytics()

        /**
         * Shares its name with the outer ProductSelected. Inside Analytics, including
         * handleAnalytics, the plain name means this nested class.
         */
        data class ProductSelected(
            val product: TopUpProduct,
            val productType: TopUpProductType,
            val isQuickTopUp: Boolean
        ) : Analytics()

        data class ViewDetails(
            val product: TopUpProduct,
            val productType: TopUpProductType,
            val isQuickTopUp: Boolean
        ) : Analytics()

        sealed class Upsell : Analytics() {

            /**
             * Presented and Accept hold the same four fields: the upsell, the product it offers,
             * the original product and the receiver.
             */
            data class Presented(
                val upsell: TopUpProductUpsell,
                val upsellProduct: TopUpProduct,
                val originalProduct: TopUpProduct,
                val receiver: String
            ) : Upsell()

            data class Accept(
                val upsell: TopUpProductUpsell,
                val upsellProduct: TopUpProduct,
                val originalProduct: TopUpProduct,
                val receiver: String
            ) : Upsell()

            /**
             * Decline keeps only the upsell, and handleAnalytics maps it to an empty builder, so
             * its event carries no parameters. A new Analytics subclass needs its own branch
             * there, because that when must stay exhaustive.
             */
            data class Decline(val upsell: TopUpProductUpsell) : Upsell()
        }

        /**
         * The parameter builder of this event (one of the *AnalyticsLambda classes).
         */
        fun handleAnalytics(): ParametersBuilder.() -> Unit = when (this) {
            is ViewListPlans -> ViewPlansAnalyticsLambda(this)
            is ViewListTopUps -> ViewTopUpsAnalyticsLambda(this)
            is ProductSelected -> ProductSelectedAnalyticsLambda(this)
            is ViewDetails -> ViewDetailsAnalyticsLambda(this)
            is Upsell.Presented -> UpsellPresentedAnalyticsLambda(this)
            is Upsell.Accept -> UpsellAcceptAnalyticsLambda(this)
            is Upsell.Decline -> ({})
        }
    }
}
