/*
 * Closed set of dashboard actions, each an Action subtype; most are argument-free singletons,
 * while three carry data: a network-only flag for recent transactions, a full list plus one item
 * for a transaction update, and a relaxed flag for contact permissions.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.TransactionItem

sealed class DashboardAction : Action() {
    object Init : DashboardAction()
    object FetchProfile : DashboardAction()
    object FetchQuickContacts : DashboardAction()
    object FetchCountries : DashboardAction()
    data class FetchRecentTransactions(val networkDataOnly: Boolean) : DashboardAction()
    /**
     * A plain class, not a data class, so two instances compare by identity even when their lists
     * and items match.
     */
    class UpdateTransaction(
        val transactionItems: List<TransactionItem>,
        val transactionItem: TransactionItem
    ) : DashboardAction()

    object QuickContactClicked : DashboardAction()
    object QuickContacts : DashboardAction()
    object SendMoneyClicked : DashboardAction()
    object DigitalCardsClicked : DashboardAction()
    object DigitalCardsDashboard : DashboardAction()
    object CheckAppUpdate : DashboardAction()
    object StartAppUpdate : DashboardAction()
    /**
     * Being a data class, two requests with the same relaxed value compare equal.
     */
    data class ContactPermissionsNeeded(val relaxed: Boolean) : DashboardAction()
    object ContactPermissionWasRequested : DashboardAction()
    object ContactPermissionGranted : DashboardAction()
    object FetchLocationFeatures : DashboardAction()
}
