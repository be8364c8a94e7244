/*
 * Ties a bottom-sheet dialog fragment to a dependency-injection component. On either onAttach
 * overload it builds and caches a context wrapper around the host context, then runs inject()
 * once, and inject() asks generatedComponent() for the fragment component. The component manager
 * is created lazily under a lock. getContext() and the layout inflater both hand out wrappers
 * bound to this fragment. The injected flag stops a second attach from injecting again.
 */
package com.midatia.international.feature.intro;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;

public abstract class Hilt_IntroBottomSheetDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;

    /**
     * Volatile so that the double-checked creation in generatedComponent() lets other threads see
     * a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public boolean disableGetContextFix;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The outer null check skips the lock once the manager exists. The inner check, made while
        // holding componentManagerLock, stops two racing threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initializeComponentContext() {
        // Runs its body only once per instance, so later calls keep the first wrapper and flag;
        // this is why onAttach(Activity) checks that the activity still matches.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            InternationalApp_HiltComponents$FragmentC fragmentC = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            IntroBottomSheetDialogFragment introBottomSheetDialogFragment = (IntroBottomSheetDialogFragment) this;
            // Throws if the component is null or not the expected implementation type; no field is
            // assigned here.
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) fragmentC);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes when no wrapper exists yet or the cached wrapper leads to this same activity.
        // Attaching to a different activity throws, because the old cached wrapper would otherwise
        // be reused.
        Preconditions.checkState(this.componentContext == null
                || FragmentComponentManager.findActivity(this.componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater over a wrapped context so views inflated for this fragment get a
        // context bound to it.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public Context getContext() {
        // While detached, super.getContext() is null and null is returned, unless the flag read in
        // initializeComponentContext() turns this check off.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels requested through this fragment are created by
        // way of the component's factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
