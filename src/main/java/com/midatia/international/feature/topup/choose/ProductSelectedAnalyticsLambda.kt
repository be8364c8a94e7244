/*
 * Adds a product-selection event's product and quick top-up flag to an analytics parameter builder
 * by delegating to addTopUpProductAnalyticsParams.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.feature.user.addTopUpProductAnalyticsParams
import com.google.firebase.analytics.ktx.ParametersBuilder
import kotlin.jvm.internal.Lambda

internal class ProductSelectedAnalyticsLambda(private val trigger: TopUpChoosePlanAction.Analytics) :
    Lambda<Unit>(1), Function1<ParametersBuilder, Unit> {

    override fun invoke(param: ParametersBuilder) {
        (trigger as TopUpChoosePlanAction.Analytics.ProductSelected).let {
            param.addTopUpProductAnalyticsParams(it.product, it.isQuickTopUp)
        }
    }
}
