/*
 * Comparator that puts preferred items first; two preferred or two non-preferred items compare as
 * 0, so a stable sort keeps their order.
 */
package com.midatia.international.library.data.model

object SortTopUpItemByPopularity : Comparator<TopUpItem> {

  override fun compare(left: TopUpItem, right: TopUpItem): Int {
    /*if both items are preferred, then return 0*/
    if (left.product.preferred && right.product.preferred)
      return 0

    return when {
      left.product.preferred -> -1
      right.product.preferred -> 1
      else -> 0
    }
  }
}
