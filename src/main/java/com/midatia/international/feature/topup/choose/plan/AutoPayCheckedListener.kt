/*
 * Forwards each toggle of this button for one top-up item to the parent TopUpChoosePlanFragment,
 * passing the checked state and the product's auto-pay interval as the frequency. When the plan
 * fragment has no listener, the toggle is ignored.
 */
package com.midatia.international.feature.topup.choose.plan

import android.widget.CompoundButton
import com.midatia.international.feature.topup.choose.TopUpChoosePlanFragment
import com.midatia.international.library.data.model.TopUpItem

internal class AutoPayCheckedListener(
    private val fragment: TopUpPlanFragment,
    private val item: TopUpItem
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.listener?.let {
            val autoPayInterval = item.product.autoPayInterval

            (it as TopUpChoosePlanFragment).autoPaySelected(
                isSelected = isChecked,
                frequency = autoPayInterval
            )
        }
    }
}
