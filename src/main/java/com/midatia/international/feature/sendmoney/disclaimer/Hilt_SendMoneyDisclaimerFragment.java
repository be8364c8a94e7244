/*
 * Injects the send-money disclaimer fragment with its environment settings, user settings and a
 * cookie helper through Hilt. The fragment's component is created lazily by a
 * FragmentComponentManager guarded with double-checked locking. When the fragment attaches, each
 * onAttach overload calls super first, wraps the host context once, then runs inject(). A flag
 * limits that to one pass, which copies singleton-scoped objects into the subclass's fields.
 * getContext(), the layout inflater and the ViewModel factory all route through the Hilt wrapper
 * or factory.
 */
package com.midatia.international.feature.sendmoney.disclaimer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import com.midatia.international.library.ui_components.util.CookiesUtil;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_SendMoneyDisclaimerFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Wrapper around the host context. Built on the first call after attach, then reused.
     */
    public ContextWrapper componentContext;

    // Objects
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock for the one-time creation of componentManager. It is assigned in the constructor, so it
     * is never null when locking.
     */
    public final Object componentManagerLock;


    // Booleans
    public boolean disableGetContextFix;
    /**
     * Guards inject() so the field assignments below happen on the first call only.
     */
    public boolean injected;


    public Hilt_SendMoneyDisclaimerFragment(int contentLayoutId) {
        super(contentLayoutId);
        componentManagerLock = new Object();
        injected = false;

    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets a finished manager be read without the
        // lock, and the inner check prevents a second manager when two threads race.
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
            // Relies on super.onAttach() having already set the base context. Both the wrapper and
            // the flag are derived from it.
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }
    }

    @Override
    public Context getContext() {
        // Returns null while not attached unless the flag was read as true. In that case, after
        // detach, the wrapper created earlier is still returned.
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
        // Example: wrapper built for activity A, fragment then attached to activity B, so
        // findActivity gives A, the check fails and IllegalStateException is thrown.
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
            // Set before lookup, so a call from the second onAttach overload or any later call
            // does nothing.
            injected = true;
            InternationalApp_HiltComponents$FragmentC _fragmentC = (InternationalApp_HiltComponents$FragmentC)
                    generatedComponent();
            SendMoneyDisclaimerFragment sendMoneyDisclaimerFragment = (SendMoneyDisclaimerFragment)
                    this;
            DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl fragmentCImpl =
                    (DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl)_fragmentC;
            // Preferences come from providers on the singleton component that the fragment
            // component links to. They are assigned here, so they are available in the subclass
            // only after onAttach.
            sendMoneyDisclaimerFragment.environmentPreferences = fragmentCImpl.singletonCImpl.environmentPreferencesProvider.get();
            // A new CookiesUtil is built on each injection around the account manager from the
            // singleton component. Because of the injected flag, that is once per fragment
            // instance.
            sendMoneyDisclaimerFragment.cookiesUtil = new CookiesUtil(fragmentCImpl.singletonCImpl.provideAndroidAccountManagerProvider.get());
            sendMoneyDisclaimerFragment.userPreferences = fragmentCImpl.singletonCImpl.userPreferencesProvider.get();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt wraps the platform default factory, and its result is used for every ViewModel this
        // fragment requests without an explicit factory.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater Layoutinflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned over a fragment-specific wrapper, so inflated views receive the
        // component-aware context.
        return Layoutinflater.cloneInContext(FragmentComponentManager.createContextWrapper(Layoutinflater, this));
    }

}
