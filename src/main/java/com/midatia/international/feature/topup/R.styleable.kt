package com.midatia.international.feature.topup

/**
 * Holds one attribute id, so a TypedArray obtained with this array reads it at index 0.
 */
internal object styleable {
    // Attribute resource ids of the AutoTopUpItem styleable
    @JvmField
    val AutoTopUpItem = intArrayOf(0x7f040128)
}
