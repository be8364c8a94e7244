/*
 * Serves as the injection-aware base for BillPayCardDetailFragment. It owns a fragment component
 * created on first request, a context wrapper that links the host context to this fragment, and a
 * Hilt-backed view model factory. Attachment builds the wrapper and then performs the one-time
 * inject step. Contexts handed out by getContext and the layout inflater are wrapped, so anything
 * resolving dependencies from them reaches this fragment's component.
 */
package com.midatia.international.feature.billpay.cards.detail;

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

public abstract class Hilt_BillPayCardDetailFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Assigned once and not cleared on detach, which lets onAttach spot reattachment to a
     * different activity.
     */
    public ContextWrapper componentContext;
    /**
     * Volatile so the lock-free check in generatedComponent cannot observe a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Remains false until the first context initialization, so getContext on a never-attached
     * fragment returns null.
     */
    public boolean disableGetContextFix;
    public final Object componentManagerLock = new Object();
    /**
     * Guards inject so its body runs only once for this instance.
     */
    public boolean injected = false;

    public Hilt_BillPayCardDetailFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        // The outer check avoids locking on the common path; the inner one ensures only one
        // manager is created under contention.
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
            // Only the first call builds the wrapper; later calls leave it and the flag untouched.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Marked before resolving the component, so a second onAttach path in the same
            // attachment skips this block.
            injected = true;
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            BillPayCardDetailFragment fragment = (BillPayCardDetailFragment) this;
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // The first attach passes since no wrapper exists; afterwards the new activity must be the
        // one behind the stored wrapper, else the check fails with this message.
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
        // Views inflated through this inflater get a wrapped context, letting them resolve
        // dependencies from this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // The flag decides the detached case: off returns null, while on returns the wrapper
        // cached by an earlier attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory receives the framework default and supplies the factory used for
        // this fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // The Activity overload may also run in the same attachment; the guarded methods make the
        // repeat a no-op.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
