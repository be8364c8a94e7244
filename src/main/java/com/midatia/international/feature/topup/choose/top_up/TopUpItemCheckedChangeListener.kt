/*
 * Passes every checked-state change of a compound button on to the fragment's updateSelection,
 * together with the TopUpItem this listener was built for.
 */
package com.midatia.international.feature.topup.choose.top_up

import android.widget.CompoundButton

import com.midatia.international.library.data.model.TopUpItem

internal class TopUpItemCheckedChangeListener(
    private val fragment: TopUpFragment,
    private val selectedItem: TopUpItem,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.updateSelection(selectedItem, isChecked)
    }
}
