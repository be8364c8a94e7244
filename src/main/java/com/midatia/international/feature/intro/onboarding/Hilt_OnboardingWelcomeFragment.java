/*
 * Makes the onboarding welcome screen a Hilt injection target. It lazily creates one
 * FragmentComponentManager for the fragment, and each onAttach overload first lets the platform
 * attach, then wraps the host context once and calls inject(). That wrapper is what getContext()
 * returns and what the layout inflater is rebased on. ViewModel creation goes through Hilt's
 * fragment factory, which wraps the platform default.
 */
package com.midatia.international.feature.intro.onboarding;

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

public abstract class Hilt_OnboardingWelcomeFragment extends Fragment implements GeneratedComponentManager {

    public ContextWrapper componentContext;

    // Objects
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards creation of componentManager. It is final and set in the constructor, so it exists
     * before generatedComponent() can be called.
     */
    public final Object componentManagerLock;


    // Booleans
    public boolean disableGetContextFix;
    /**
     * Flips to true on the first inject() call and is never reset.
     */
    public boolean injected;


    public Hilt_OnboardingWelcomeFragment(int contentLayoutId) {
        super(contentLayoutId);
        componentManagerLock = new Object();
        injected = false;

    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each building one.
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
            // Reads the base context that super.onAttach() sets. Before attach this is null.
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }
    }

    @Override
    public Context getContext() {
        // While disableGetContextFix is still false, a fragment that is not attached gets null
        // instead of a wrapper. If the flag was read as true, the wrapper stays available after
        // detach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Activity __hilt_context_activity0) {
        super.onAttach(__hilt_context_activity0);
        ContextWrapper __hilt_context_wrapper0 = componentContext;
        // We can't wrap on multiple Contexts, and it is now going to be wrapped twice.
        boolean __hilt_check_context0 = __hilt_context_wrapper0 == null || FragmentComponentManager.findActivity(__hilt_context_wrapper0) == __hilt_context_activity0;
        // Throws IllegalStateException if a wrapper already exists and belongs to another activity
        // than the one now attaching.
        Preconditions.checkState(__hilt_check_context0, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context __hilt_context_wrapper0) {
        super.onAttach(__hilt_context_wrapper0);
        initializeComponentContext();
        inject();
    }

    public void inject() {
        if (!injected) {
            // Set first, so a second call, e.g. from the other onAttach overload, returns at once.
            injected = true;
            InternationalApp_HiltComponents$FragmentC _fragmentC = (InternationalApp_HiltComponents$FragmentC)
                    generatedComponent();
            OnboardingWelcomeFragment onboardingWelcomeFragment = (OnboardingWelcomeFragment)
                    this;
            DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl fragmentCImpl =
                    (DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl)_fragmentC;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The platform default factory is passed to Hilt, and whatever Hilt returns is used for
        // this fragment's ViewModels.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater Layoutinflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone see the fragment's wrapped context rather than the bare
        // host context.
        return Layoutinflater.cloneInContext(FragmentComponentManager.createContextWrapper(Layoutinflater, this));
    }

}
