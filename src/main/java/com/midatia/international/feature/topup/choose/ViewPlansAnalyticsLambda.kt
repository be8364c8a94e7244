/*
 * Fills an analytics parameter builder for viewing the plan list: a fixed list name, the quick
 * top-up flag as text, and an array of each plan's analytics params.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.feature.user.toAnalyticsParams
import com.midatia.international.library.data.model.TopUpProductType
import com.google.firebase.analytics.ktx.ParametersBuilder
import kotlin.jvm.internal.Lambda

internal class ViewPlansAnalyticsLambda(private val trigger: TopUpChoosePlanAction.Analytics) :
    Lambda<Unit>(1), Function1<ParametersBuilder, Unit> {

    override fun invoke(param: ParametersBuilder) {
        val type = TopUpProductType.Plan
        param.param("item_list_name", "plan")
        // The flag goes through toString, so the value sent is the text "true" or "false".
        param.param(
            "quick_topup",
            (trigger as TopUpChoosePlanAction.Analytics.ViewListPlans).isQuickTopUp.toString()
        )
        param.param(
            "items",
            (trigger as TopUpChoosePlanAction.Analytics.ViewListPlans).plans.map {
                it.toAnalyticsParams()
            }.toTypedArray()
        )
    }
}
