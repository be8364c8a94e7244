package com.midatia.international.feature.billpay.flow.add_bill

import android.view.View

/**
 * View helpers that the add-bill screen calls: hide or show a view, and close a `when` as an
 * expression so the compiler checks it covers every case.
 */
internal fun View.setGone() {
    visibility = View.GONE
}

internal fun View.setVisible() {
    visibility = View.VISIBLE
}

internal fun <T> T.exhaust(): T = this
