/*
 * Fills an analytics parameter builder for viewing the top-up list: a fixed list name, the quick
 * top-up flag as text, and an array of each top-up's analytics params.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.feature.user.toAnalyticsParams
import com.midatia.international.library.data.model.TopUpProductType
import com.google.firebase.analytics.ktx.ParametersBuilder
import kotlin.jvm.internal.Lambda

internal class ViewTopUpsAnalyticsLambda(private val trigger: TopUpChoosePlanAction.Analytics) :
    Lambda<Unit>(1), Function1<ParametersBuilder, Unit> {

    override fun invoke(param: ParametersBuilder) {
        val type = TopUpProductType.TopUp
        param.param("item_list_name", "topup")
        // The flag goes through toString, so the value sent is the text "true" or "false".
        param.param(
            "quick_topup",
            (trigger as TopUpChoosePlanAction.Analytics.ViewListTopUps).isQuickTopUp.toString()
        )
        param.param(
            "items",
            (trigger as TopUpChoosePlanAction.Analytics.ViewListTopUps).topUps.map {
                it.toAnalyticsParams()
            }.toTypedArray()
        )
    }
}
