/*
 * Gives a DialogFragment a dependency component scoped to it and a context wrapper around its host
 * context. On attach, the wrapper is built once and inject fetches the component, which is created
 * lazily under a lock. getContext and the dialog's layout inflater return the wrapper instead of
 * the bare context. The view-model factory is wrapped so view models can come from the same
 * component.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;

public abstract class Hilt_BillPayReceiptFragment extends DialogFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;

    public boolean disableGetContextFix;

    public volatile FragmentComponentManager componentManager;

    /**
     * Created with the instance and used only to serialise the first creation of componentManager.
     */
    public final Object componentManagerLock = new Object();

    /**
     * Starts false and is set on the first inject; nothing here resets it, so later attaches skip
     * injection.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field: once the manager is set, calls return
        // without taking the lock.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initializeComponentContext() {
        // A second attach reuses the first wrapper, so onAttach(Activity) has to confirm the
        // activity has not changed.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Marked before the lookup, so even if the cast below throws, a later attach does not
            // retry.
            injected = true;
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            BillPayReceiptFragment fragment = (BillPayReceiptFragment) this;
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // checkState throws IllegalStateException when a kept wrapper's activity differs from the
        // one attaching now.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater passes the wrapper to every view it creates, dialog content
        // included.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public Hilt_BillPayReceiptFragment(int contentLayoutId) {
        // The layout id goes to DialogFragment, which inflates it as the fragment's view.
        super(contentLayoutId);
    }

    @Override
    public Context getContext() {
        // Not attached yet: there is no base context to wrap
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // Lazily builds the wrapper on the first call after attach, if onAttach has not done so
        // already.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
