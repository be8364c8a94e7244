/*
 * Builds TopUpTransactionWorker for Dagger. The three providers are kept at construction. get then
 * combines the context and parameters from its caller with values taken from those providers, and
 * hands everything to newInstance, which is the one place here that calls the worker's
 * constructor.
 */
package com.midatia.international.feature.topup.payment;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.midatia.international.library.data.datasource.transaction_repository.TopUpQuickContactDataSource;
import com.midatia.international.library.data.preferences.UserPreferences;
import com.midatia.international.library.data.store.TransactionStore;

import javax.inject.Provider;

/**
 * Builds {@link TopUpTransactionWorker} from the assisted context and parameters plus the graph's providers.
 */
public final class TopUpTransactionWorker_Factory {
    private final Provider<TransactionStore> transactionStoreProvider;

    private final Provider<TopUpQuickContactDataSource> topUpQuickContactDataSourceProvider;

    private final Provider<UserPreferences> userPreferencesProvider;

    public TopUpTransactionWorker_Factory(Provider<TransactionStore> transactionStoreProvider,
            Provider<TopUpQuickContactDataSource> topUpQuickContactDataSourceProvider,
            Provider<UserPreferences> userPreferencesProvider) {
        this.transactionStoreProvider = transactionStoreProvider;
        this.topUpQuickContactDataSourceProvider = topUpQuickContactDataSourceProvider;
        this.userPreferencesProvider = userPreferencesProvider;
    }

    /**
     * Calls each provider on every call, so whether workers share a store, data source or
     * preferences object depends on how those providers are scoped.
     */
    public TopUpTransactionWorker get(Context context, WorkerParameters params) {
        return newInstance(context, params, transactionStoreProvider.get(), topUpQuickContactDataSourceProvider.get(), userPreferencesProvider.get());
    }

    /**
     * Does the same as the constructor, as a static entry point that builds the factory from the
     * three providers.
     */
    public static TopUpTransactionWorker_Factory create(Provider<TransactionStore> transactionStoreProvider,
            Provider<TopUpQuickContactDataSource> topUpQuickContactDataSourceProvider,
            Provider<UserPreferences> userPreferencesProvider) {
        return new TopUpTransactionWorker_Factory(transactionStoreProvider, topUpQuickContactDataSourceProvider, userPreferencesProvider);
    }

    /**
     * The arguments must keep the worker constructor's order: context, params, then store,
     * quick-contact data source and preferences.
     */
    public static TopUpTransactionWorker newInstance(Context context, WorkerParameters params, TransactionStore transactionStore,
            TopUpQuickContactDataSource topUpQuickContactDataSource, UserPreferences userPreferences) {
        return new TopUpTransactionWorker(context, params, transactionStore, topUpQuickContactDataSource, userPreferences);
    }
}
