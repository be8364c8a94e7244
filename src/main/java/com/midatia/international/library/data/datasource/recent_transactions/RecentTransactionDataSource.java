package com.midatia.international.library.data.datasource.recent_transactions;

/**
 * Declares no members here, so implementing it requires no methods.
 */
public interface RecentTransactionDataSource {

}
