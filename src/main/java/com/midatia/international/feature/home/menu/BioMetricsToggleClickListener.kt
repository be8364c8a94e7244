/*
 * Handles a tap on the biometrics row by calling the adapter's toggle twice, then writing the
 * second call's Boolean result into the row's switch.
 */
package com.midatia.international.feature.home.menu

import android.view.View
import android.widget.Switch

import com.digicelgroup.topup.R

class BioMetricsToggleClickListener(
    private val adapter: MenuAdapter,
    private val holder: MenuAdapter.BioMetricsToggleViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A null isEnabled value is passed as false.
        adapter.onToggleBioMetrics(true, holder.isEnabled.value ?: false)
        // The switch state comes from the adapter's return value, not from the tapped view, and is
        // set only after the first call has run.
        holder.containerView.findViewById<Switch>(R.id.bio_metrics_toggle).isChecked =
            adapter.onToggleBioMetrics(false, false)
    }

}
