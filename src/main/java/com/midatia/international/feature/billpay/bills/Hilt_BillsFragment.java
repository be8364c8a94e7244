/*
 * Fragment base that wraps the fragment's context in a component-aware wrapper and runs
 * BillsFragment's injection step once it attaches. Both onAttach overloads build the wrapper
 * lazily and then inject. getContext and onGetLayoutInflater hand out wrapped contexts, so lookups
 * made from them reach the fragment component. The component manager is created at most once
 * through double-checked locking on a volatile field. The Activity overload also rejects a
 * reattach to a different activity, because the wrapper was built for the first one.
 */
package com.midatia.international.feature.billpay.bills;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;

public abstract class Hilt_BillsFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Null until the first attach, or the first getContext call that finds a base context; after
     * that it is kept for the fragment's lifetime.
     */
    public ContextWrapper componentContext;
    /**
     * Set when the wrapper is built. When true, getContext still returns the stored wrapper after
     * the base context has become null, for example after detach.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_BillsFragment(int contentLayoutId) {
        super(contentLayoutId);
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    // The manager is given the fragment itself, and the component is built from it
                    // on the first generatedComponent call.
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Only the first call that finds the wrapper null does any work, so later calls keep the
     * wrapper and the flag fixed even if the base context changes.
     */
    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            // The flag is read from the same base context at the same moment the wrapper is built,
            // so the two always agree.
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) this.generatedComponent();
            BillsFragment fragment = (BillsFragment) this;
            // No field is assigned here; the step only casts the component to its implementation
            // class and requires it to be non-null.
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when an existing wrapper belongs to another activity, which
        // happens when an instance kept across activities is attached again.
        Preconditions.checkState(
          this.componentContext == null ||
            FragmentComponentManager.findActivity(this.componentContext) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is set up before inject, so getContext already returns it during and after
        // injection.
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries a wrapper tied to this fragment, so views it inflates get a
        // context that can reach the fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Before attachment there is no context to wrap unless the fix is disabled
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }

        // Building the wrapper here covers getContext calls that come before onAttach reaches its
        // own initialization.
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped, so this fragment's Hilt view models come from the
        // component and all others from the superclass factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // This overload runs on every attach; unlike the Activity overload, it does not check
        // whether the activity has changed.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
