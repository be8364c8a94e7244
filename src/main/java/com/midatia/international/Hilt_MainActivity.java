/*
 * Activity base that fills MainActivity's injected fields from its activity component once a
 * context is available, and routes default view model creation through Hilt's factory. Injection
 * runs in a context-available listener registered in the constructor and is guarded by a flag, so
 * it happens only once. The component manager is created lazily with double-checked locking on a
 * volatile field, so concurrent callers share one manager.
 */
package com.midatia.international;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_MainActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // The listener fires once the activity has a context, and only then is the activity
        // component built through generatedComponent.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                if (!Hilt_MainActivity.this.injected) {
                    Hilt_MainActivity.this.injected = true;
                    InternationalApp_HiltComponents$ActivityC component = (InternationalApp_HiltComponents$ActivityC) Hilt_MainActivity.this.generatedComponent();
                    MainActivity activity = (MainActivity) Hilt_MainActivity.this;
                    DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl activityC = (DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl) component;
                    // The callback manager comes from the singleton component reached through the
                    // activity component; the deep link helper is built by the activity component
                    // itself.
                    activity.callbackManager = activityC.singletonCImpl.provideFacebookCallbackProvider.get();
                    activity.redirectDeepLinkHelper = activityC.redirectDeepLinkHelper();
                }
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        // The first null check skips the lock once the manager exists; the second, inside the
        // lock, stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed as the delegate, so Hilt view models come from the
        // component and all others fall back to it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
