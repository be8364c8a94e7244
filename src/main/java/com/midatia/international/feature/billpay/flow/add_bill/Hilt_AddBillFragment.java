/*
 * Lets a plain Fragment resolve dependencies through a component scoped to it. Attaching runs two
 * steps in order: initializeComponentContext wraps the host context once, then inject obtains the
 * component, which is built on first request. From then on, getContext and the inflater return
 * that wrapper rather than the bare context. The default view-model factory is wrapped so view
 * models can be drawn from the same component.
 */
package com.midatia.international.feature.billpay.flow.add_bill;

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

public abstract class Hilt_AddBillFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Null until the first attach; whether it is null decides the checks in onAttach(Activity) and
     * initializeComponentContext.
     */
    public ContextWrapper componentContext;

    public boolean disableGetContextFix;

    public volatile FragmentComponentManager componentManager;

    /**
     * Final lock object, created in the constructor, that guards creation of componentManager.
     */
    public final Object componentManagerLock;

    /**
     * Makes inject run its body once per instance, even if the fragment is attached again.
     */
    public boolean injected;

    public Hilt_AddBillFragment(int contentLayoutId) {
        // The layout id is passed to Fragment, which inflates that layout when the view is
        // created.
        super(contentLayoutId);
        
        componentManagerLock = new Object();
        
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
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
        // Only the first call does work, so a second attach keeps the first wrapper;
        // onAttach(Activity) checks that this wrapper still belongs to the same activity.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the component is fetched, so a throw from the cast below
            // still leaves inject marked as done.
            injected = true;
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            AddBillFragment fragment = (AddBillFragment) this;
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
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
        // Cloning keeps the inflater's settings but swaps its context for the wrapper, which
        // inflated views then receive.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Not attached yet: there is no base context to wrap
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // Reached once attached, or when the fix flag is disabled; the wrapper is built here if
        // onAttach has not yet built it.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The standard factory is passed as the delegate for the factory that is returned.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
