/*
 * Fills the sign-up form dialog's injected fields from the app's singleton component when the
 * fragment attaches. Each onAttach overload caches a context wrapper around the host context, then
 * calls inject(). inject() assigns the Facebook callback manager and Google sign-in client on the
 * SignUpFormDialogFragment instance. The injected flag keeps later attaches from injecting again.
 * getContext() and onGetLayoutInflater() both hand out wrappers bound to this fragment.
 */
package com.midatia.international.feature.intro.account.signup.form;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import com.midatia.international.feature.intro.account.AuthenticationDialogFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_SignUpFormDialogFragment extends AuthenticationDialogFragment {
    public ContextWrapper componentContext;

    public boolean disableGetContextFix;

    public boolean injected = false;

    /**
     * Forwards the layout resource id to AuthenticationDialogFragment without change.
     */
    public Hilt_SignUpFormDialogFragment(@LayoutRes int i) {
        super(i);
    }

    /**
     * Sets componentContext and the flag only on the first call; every later call returns without
     * doing anything.
     */
    private void initializeOwnComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            // The cast expects the fragment-level component implementation and throws
            // ClassCastException if generatedComponent() returns another type.
            InternationalApp_HiltComponents$FragmentC fragmentC = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            AuthenticationDialogFragment signUpFormDialogFragment = (SignUpFormDialogFragment) this;
            DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl fragmentCImpl = (DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) fragmentC;
            signUpFormDialogFragment.callbackManager = fragmentCImpl.singletonCImpl.provideFacebookCallbackProvider.get();
            // The callback manager and sign-in client come from singleton-component providers, so
            // their lifetime follows those providers and not this dialog.
            signUpFormDialogFragment.googleSignInClient = fragmentCImpl.singletonCImpl.provideGoogleSignInClientProvider.get();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Lets a first attach through, or a repeat attach to the same activity; a different
        // activity throws, because the wrapper cached earlier would be stale.
        Preconditions.checkState(this.componentContext == null
                || FragmentComponentManager.findActivity(this.componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeOwnComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone keeps the inflater's settings but swaps in a context bound to this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public Context getContext() {
        // Detached fragments report null unless the flag disables this check. Attached ones get
        // the cached wrapper, built here on first use.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeOwnComponentContext();
        return this.componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeOwnComponentContext();
        inject();
    }
}
