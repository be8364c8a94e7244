/*
 * Wires a plain Fragment to a component scoped to it, plus a context wrapper that carries that
 * component. The attach callbacks call initializeComponentContext and then inject, in that order;
 * inject asks generatedComponent, which creates its manager lazily under componentManagerLock.
 * getContext, the layout inflater and the view-model factory all go through the wrapper or the
 * component once the fragment is attached.
 */
package com.midatia.international.feature.billpay.flow.amount;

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

public abstract class Hilt_BillAmountFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Wrapper built once, from the host context seen at first attach.
     */
    public ContextWrapper componentContext;

    public boolean disableGetContextFix;

    /**
     * Volatile, with the lock below, so the lazily created manager is safely published between
     * threads.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock;

    public boolean injected;

    public Hilt_BillAmountFragment(int contentLayoutId) {
        super(contentLayoutId);
        
        componentManagerLock = new Object();
        
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // The first check avoids locking after creation; the second, under the lock, makes sure
        // only one manager is ever assigned.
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
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Recorded once and read by getContext; until attach it stays false, so getContext
            // returns null.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            injected = true;
            // The component must be this app's fragment component: the cast throws otherwise, and
            // requireNonNull rejects null.
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            BillAmountFragment fragment = (BillAmountFragment) this;
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Re-attaching to another activity would leave the kept wrapper pointing at the old one,
        // so this throws IllegalStateException instead.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads share this order: the wrapper must exist before inject runs.
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Not attached yet: there is no base context to wrap
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Returns a factory that can build view models through the dependency graph, delegating to
        // the standard factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
