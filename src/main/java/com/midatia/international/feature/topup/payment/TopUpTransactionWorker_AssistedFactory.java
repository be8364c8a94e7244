package com.midatia.international.feature.topup.payment;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of {@link TopUpTransactionWorker}: WorkManager supplies the context and parameters, the graph the rest.
 */
@AssistedFactory
public interface TopUpTransactionWorker_AssistedFactory extends WorkerAssistedFactory<TopUpTransactionWorker> {
}
