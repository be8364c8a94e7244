/*
 * Fills an analytics parameter builder for an accepted upsell: shared upsell params, the upsell
 * product's id and name, its price gain over the original product, and the receiver passed through
 * sha256.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.feature.user.addUpsellAnalyticsParams
import com.midatia.international.feature.user.sha256
import com.google.firebase.analytics.ktx.ParametersBuilder
import kotlin.jvm.internal.Lambda

internal class UpsellAcceptAnalyticsLambda(private val trigger: TopUpChoosePlanAction.Analytics) :
    Lambda<Unit>(1), Function1<ParametersBuilder, Unit> {

    override fun invoke(param: ParametersBuilder) {
        (trigger as TopUpChoosePlanAction.Analytics.Upsell.Accept).let {
            param.addUpsellAnalyticsParams(it.upsell, it.upsellProduct, it.originalProduct)
            // A null id is sent as an empty string.
            param.param("promotion_uid", it.upsellProduct.withoutTax.id.orEmpty())
            param.param("promotion_uname", it.upsellProduct.displayName)
            // Difference of localAmountIncFee values, e.g. 15.0 upsell minus 10.0 original gives
            // 5.0; negative when the upsell costs less.
            param.param(
                "promotion_upsell_value",
                it.upsellProduct.withoutTax.localAmountIncFee.toDouble() - it.originalProduct.withoutTax.localAmountIncFee.toDouble()
            )
            param.param("subscriber", it.receiver.sha256())
        }
    }
}
