/*
 * Serves as the injection-aware base for BillPayEditCardFragment. It provides a fragment component
 * built on demand, a context wrapper tying the host context to this fragment, and a view model
 * factory that goes through Hilt. Each attach wraps the host context and then runs inject, and
 * guards keep both steps to a single run. getContext and onGetLayoutInflater hand out the wrapped
 * context, so dependent code and inflated views resolve through the fragment component.
 */
package com.midatia.international.feature.billpay.cards.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public abstract class Hilt_BillPayEditCardFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Holds the first wrapped host context for the lifetime of the instance; onAttach checks new
     * activities against it.
     */
    public ContextWrapper componentContext;
    /**
     * Volatile so the first, unlocked null check in generatedComponent is safe to trust.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * False by default, so a detached getContext returns null before any attach has set it.
     */
    public boolean disableGetContextFix;
    public final Object componentManagerLock = new Object();
    /**
     * Flips to true on the first inject and never back.
     */
    public boolean injected = false;

    public Hilt_BillPayEditCardFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking keeps the lock off the fast path while the inner check still
        // prevents two managers being built.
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
        if (componentContext == null) {
            // Runs only while no wrapper exists, so the context from the first attach is the one
            // retained.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Raised first, so if the other onAttach overload calls inject during the same
            // attachment it returns immediately.
            injected = true;
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            BillPayEditCardFragment fragment = (BillPayEditCardFragment) this;
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // With no wrapper yet, this is a first attach and passes; with one, its activity must
        // match the new activity or the check fails with this message.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @CallSuper
    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a wrapped context so inflated views can reach this fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Detached behaviour depends on the flag: off yields null, on yields the wrapper kept from
        // an earlier attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework default factory is passed to Hilt's fragment factory, which provides this
        // fragment's view model factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // Can run alongside the Activity overload in one attachment; the null check and injected
        // flag make the second pass inert.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
