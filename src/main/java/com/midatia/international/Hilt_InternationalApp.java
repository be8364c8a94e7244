/*
 * Application base that fills InternationalApp's fields from the singleton component once, before
 * the superclass onCreate runs. The component manager is created at field initialization with an
 * InternationalAppHolder, which builds the component when the manager asks for it. onCreate casts
 * that component to its implementation class and takes each dependency from its providers.
 */
package com.midatia.international;

import android.app.Application;

import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Collections;

public abstract class Hilt_InternationalApp extends Application implements GeneratedComponentManager {
    /**
     * Passing this to the holder lets the component be built with the application as its context.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new InternationalAppHolder(this));
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag keeps a second onCreate call from replacing fields that were already injected.
        if (!this.injected) {
            this.injected = true;
            InternationalApp_HiltComponents$SingletonC component = (InternationalApp_HiltComponents$SingletonC) generatedComponent();
            InternationalApp app = (InternationalApp) this;
            // The fields are read straight off the implementation class, so this cast must match
            // the type the holder builds.
            DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl singletonC = (DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl) component;
            app.analyticsManager = singletonC.provideAnalyticsManagerProvider.get();
            // The map gives the worker factory the top-up transaction worker's assisted factory.
            app.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(Collections.singletonMap("com.midatia.international.feature.topup.payment.TopUpTransactionWorker", (javax.inject.Provider) com.midatia.international.feature.topup.payment.TopUpTransactionWorker_AssistedFactory_Impl.create(com.midatia.international.feature.topup.payment.TopUpTransactionWorker_Factory.create(singletonC.provideTransactionStoreProvider, singletonC.provideTopUpQuickContactDataSourceProvider, singletonC.userPreferencesProvider))));
            app.userPreferences = singletonC.userPreferencesProvider.get();
            app.notificationPermissionService = singletonC.notificationPermissionService();
        }
        // Injection runs first, so the fields are set before the superclass call and everything
        // that follows it.
        super.onCreate();
    }
}
