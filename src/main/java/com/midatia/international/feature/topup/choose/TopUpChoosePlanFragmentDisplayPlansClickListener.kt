package com.midatia.international.feature.topup.choose

import android.view.View

class TopUpChoosePlanFragmentDisplayPlansClickListener(
    private val fragment: TopUpChoosePlanFragment,
    private val planProducts: List<Any>
) : View.OnClickListener {

    /**
     * Every click passes the plan products given at construction.
     */
    override fun onClick(v: View?) {
        fragment.displayPlans(planProducts)
    }
}
