package com.midatia.international.library.data.datasource.transaction_repository;

/**
 * Declares no members here, so implementing it requires no methods.
 */
public interface TopUpQuickContactDataSource {
}
