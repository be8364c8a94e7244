/*
 * Activity base that sets ModulesActivity's deep link helper from the activity component when a
 * context becomes available, and makes Hilt's view model factory the default. generatedComponent
 * creates the component manager at most once, using double-checked locking on a volatile field and
 * the shared lock object. The injected flag limits the listener's work to its first call.
 */
package com.midatia.international;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ModulesActivity extends AppCompatActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_ModulesActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                if (!Hilt_ModulesActivity.this.injected) {
                    Hilt_ModulesActivity.this.injected = true;
                    // Only the deep link helper is injected; the cast to the implementation class
                    // is what exposes the method that builds it.
                    InternationalApp_HiltComponents$ActivityC component = (InternationalApp_HiltComponents$ActivityC) Hilt_ModulesActivity.this.generatedComponent();
                    ((ModulesActivity) Hilt_ModulesActivity.this).redirectDeepLinkHelper = ((DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl) component).redirectDeepLinkHelper();
                }
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        // Reading the volatile field without the lock is the fast path; the recheck inside covers
        // a thread that created the manager while this one waited.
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
        // Passing the superclass factory as the delegate keeps view models that Hilt does not
        // provide working.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
