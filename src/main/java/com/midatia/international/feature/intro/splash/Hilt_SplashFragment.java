/*
 * Gives the splash screen its Hilt wiring on attach. A FragmentComponentManager is built lazily
 * under a lock and supplies the component that inject() resolves. Each onAttach overload calls
 * super first, then creates the wrapped context and injects, so the wrapper exists before
 * getContext(), inflation or ViewModel lookup use it. The injected flag keeps a repeated attach
 * from injecting twice.
 */
package com.midatia.international.feature.intro.splash;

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

public abstract class Hilt_SplashFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Null until the first attach-time initialization, then kept for the fragment's lifetime.
     */
    public ContextWrapper componentContext;

    // Objects
    public volatile FragmentComponentManager componentManager;
    /**
     * Created in the constructor so that it is non-null before any thread can reach
     * generatedComponent().
     */
    public final Object componentManagerLock;


    // Booleans
    public boolean disableGetContextFix;
    public boolean injected;


    public Hilt_SplashFragment(int contentLayoutId) {
        super(contentLayoutId);
        componentManagerLock = new Object();
        injected = false;

    }

    @Override
    public final Object generatedComponent() {
        // Checked without the lock first for speed. The volatile field makes a fully built manager
        // visible to other threads, and the check repeated inside the lock ensures only one is
        // created.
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
        // Runs once. Later calls keep the first wrapper, even if the host context changes.
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }
    }

    @Override
    public Context getContext() {
        // Example: before attach, super.getContext() is null and disableGetContextFix is false, so
        // null is returned and no wrapper is built over a null context.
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
        // Fails with IllegalStateException when the fragment is attached again to a different
        // activity than the one its wrapper was built for.
        Preconditions.checkState(__hilt_check_context0, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context __hilt_context_wrapper0) {
        super.onAttach(__hilt_context_wrapper0);
        // Initialization comes after super.onAttach() because the wrapper is built from the
        // context it sets.
        initializeComponentContext();
        inject();
    }

    public void inject() {
        if (!injected) {
            // Marked before the component is looked up, so re-entry from the other onAttach
            // overload does nothing.
            injected = true;
            InternationalApp_HiltComponents$FragmentC _fragmentC = (InternationalApp_HiltComponents$FragmentC)
                    generatedComponent();
            SplashFragment splashFragment = (SplashFragment)
                    this;
            DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl fragmentCImpl =
                    (DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl)_fragmentC;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt receives the superclass factory and returns the one actually used for this
        // fragment's ViewModels.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater Layoutinflater = super.onGetLayoutInflater(savedInstanceState);
        // Rebases the inflater onto a wrapper for this fragment, so views inflated here get the
        // component-aware context.
        return Layoutinflater.cloneInContext(FragmentComponentManager.createContextWrapper(Layoutinflater, this));
    }

}
