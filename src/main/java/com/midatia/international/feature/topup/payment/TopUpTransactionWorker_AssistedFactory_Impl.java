/*
 * Lets WorkManager build TopUpTransactionWorker through Dagger. create takes the context and
 * parameters that WorkManager supplies and passes them to the wrapped
 * TopUpTransactionWorker_Factory, which adds the injected dependencies.
 */
package com.midatia.international.feature.topup.payment;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implementation of {@link TopUpTransactionWorker_AssistedFactory} handing on to {@link TopUpTransactionWorker_Factory}.
 */
public final class TopUpTransactionWorker_AssistedFactory_Impl implements TopUpTransactionWorker_AssistedFactory {
    private final TopUpTransactionWorker_Factory delegateFactory;

    TopUpTransactionWorker_AssistedFactory_Impl(TopUpTransactionWorker_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public TopUpTransactionWorker create(Context arg0, WorkerParameters arg1) {
        return delegateFactory.get(arg0, arg1);
    }

    /**
     * Wraps a single instance in an InstanceFactory, so every get on the returned Provider yields
     * that same assisted factory.
     */
    public static Provider<TopUpTransactionWorker_AssistedFactory> create(TopUpTransactionWorker_Factory delegateFactory) {
        return InstanceFactory.create(new TopUpTransactionWorker_AssistedFactory_Impl(delegateFactory));
    }
}
