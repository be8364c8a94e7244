/*
 * Prepares the forgot-password bottom sheet for Hilt injection when it attaches to its host. Both
 * onAttach overloads first let the superclass attach, then build one component-backed context
 * wrapper and call inject(), which runs its body once only. getContext() and onGetLayoutInflater()
 * hand out that wrapper in place of the plain host context.
 */
package com.midatia.international.feature.intro.forgot_password;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import com.midatia.international.feature.intro.IntroBottomSheetDialogFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_ForgotPasswordDialogFragment extends IntroBottomSheetDialogFragment {

    /**
     * Created on the first call after attach and never reset, so a later host still sees the first
     * wrapper.
     */
    public ContextWrapper componentContext;

    public Hilt_ForgotPasswordDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public boolean disableGetContextFix;

    @Override
    public Context getContext() {
        // Before attach the base context is null and the flag still false, so callers get null.
        // After detach the same holds unless the flag was read as true, in which case the existing
        // wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext_2();
        return componentContext;
    }

    private void initializeComponentContext_2() {
        if (componentContext == null) {
            // Needs the base context that super.onAttach() sets, so this must not run before
            // attach; both the wrapper and the flag come from it.
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }
    }

    @Override
    public void onAttach(Activity __hilt_context_activity0) {
        super.onAttach(__hilt_context_activity0);
        ContextWrapper __hilt_context_wrapper0 = componentContext;
        // We can't wrap on multiple Contexts, and it is now going to be wrapped twice.
        boolean __hilt_check_context0 = __hilt_context_wrapper0 == null || FragmentComponentManager.findActivity(__hilt_context_wrapper0) == __hilt_context_activity0;
        // Throws IllegalStateException when a wrapper already exists for a different activity,
        // e.g. first attached to activity A, then attached again to activity B.
        Preconditions.checkState(__hilt_check_context0, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext_2();
        inject();
    }

    @Override
    public void onAttach(Context __hilt_context_wrapper0) {
        super.onAttach(__hilt_context_wrapper0);
        initializeComponentContext_2();
        inject();
    }

    @Override
    public void inject() {
        if (!injected) {
            // Set before the component is resolved, so any later call, including the second
            // onAttach overload, skips the body.
            injected = true;
            InternationalApp_HiltComponents$FragmentC _fragmentC = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            ForgotPasswordDialogFragment forgotPasswordDialogFragment = (ForgotPasswordDialogFragment)this;
            DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl fragmentCImpl = (DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl)_fragmentC;
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater Layoutinflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone keeps the inflater's settings but uses a context wrapped for this fragment, so
        // inflated views get it too.
        return Layoutinflater.cloneInContext(FragmentComponentManager.createContextWrapper(Layoutinflater, this));
    }

    public boolean injected = false;

}
