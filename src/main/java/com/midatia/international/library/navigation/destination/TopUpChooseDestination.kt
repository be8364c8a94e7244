/*
 * Ties top-up choice types to their string keys. The companion map looks an entry up by that key.
 */
package com.midatia.international.library.navigation.destination

enum class TopUpChooseDestination(val type: String) {
    TopUp("top_up"),
    PlanStandard("standard"),
    PlanStayConnected("stay_connected"),
    Preferred("preferred");

    companion object {
        /**
         * A missing key gives null here rather than an exception.
         */
        val map = values().associateBy { it.type }
    }
}
