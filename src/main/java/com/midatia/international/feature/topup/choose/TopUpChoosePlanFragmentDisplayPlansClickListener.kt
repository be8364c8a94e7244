/*
 * A click listener that makes the fragment display the plan items given at construction, using the
 * same list reference on every click.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.data.model.TopUpItem
import android.view.View

class TopUpChoosePlanFragmentDisplayPlansClickListener(
    private val fragment: TopUpChoosePlanFragment,
    private val planProducts: List<TopUpItem>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.displayPlans(planProducts)
    }
}
