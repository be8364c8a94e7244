/*
 * A click listener that makes the fragment display the top-up items given at construction, using
 * the same list reference on every click.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.data.model.TopUpItem
import android.view.View

class TopUpChoosePlanFragmentDisplayTopUpsClickListener(
    private val fragment: TopUpChoosePlanFragment,
    private val topUpProducts: List<TopUpItem>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.displayTopUps(topUpProducts)
    }
}
