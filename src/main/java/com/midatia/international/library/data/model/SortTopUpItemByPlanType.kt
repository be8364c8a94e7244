/*
 * Comparator that puts items whose plan type is "stay_connected" ahead of all others and treats
 * items within each group as equal.
 */
package com.midatia.international.library.data.model

object SortTopUpItemByPlanType : Comparator<TopUpItem> {

  override fun compare(lhs: TopUpItem, rhs: TopUpItem): Int {
    /*if both items are stay connected plans, then return 0*/
    if (lhs.product.planType.type == "stay_connected" && rhs.product.planType.type == "stay_connected")
      return 0

    if (lhs.product.planType.type == "stay_connected")
      return -1
    else if (rhs.product.planType.type == "stay_connected")
      return 1
    return 0
  }
}
