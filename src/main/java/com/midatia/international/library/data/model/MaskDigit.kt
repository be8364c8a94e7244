/*
 * Pairs a total digit length with group sizes that add up to it: 4+6+5 = 15 and 4+4+4+4 = 16.
 */
package com.midatia.international.library.data.model

sealed class MaskDigit(val length: Int, val mask: IntArray) {
    object DIGITS15 : MaskDigit(15, intArrayOf(4, 6, 5))
    object DIGITS16 : MaskDigit(16, intArrayOf(4, 4, 4, 4))
}
