/*
 * Serves as the injection-aware base for CheckForBillsFragment. It holds a lazily built fragment
 * component, a context wrapper that carries that component, and a view model factory that can
 * reach it. Attachment drives the flow: each onAttach overload first builds the wrapper from the
 * host context and then runs the one-time inject step. getContext and the layout inflater both
 * hand out wrapped contexts, so subclasses and their views see the component-aware context rather
 * than the raw host.
 */
package com.midatia.international.feature.billpay.bills.check;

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

public abstract class Hilt_CheckForBillsFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Built once from the first host context and never cleared, so it outlives detach; onAttach
     * compares it against each new activity.
     */
    public ContextWrapper componentContext;
    /**
     * Volatile so the unlocked read in generatedComponent sees a fully constructed manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Stays false until initializeComponentContext reads the flag, so a detached getContext
     * returns null before the first attach.
     */
    public boolean disableGetContextFix;
    public final Object componentManagerLock = new Object();
    /**
     * Never reset, so injection runs at most once per instance.
     */
    public boolean injected = false;

    public Hilt_CheckForBillsFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads from each creating one.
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
            // The null check makes repeat calls no-ops, so the wrapper keeps the context of the
            // first attach.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Raised before the lookup so the guard already holds if the other onAttach overload
            // runs during the same attachment.
            injected = true;
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            CheckForBillsFragment fragment = (CheckForBillsFragment) this;
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A first attach passes because no wrapper exists yet; on a later attach the old wrapper
        // must resolve to the same activity, otherwise the check fails with this message.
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
        // Inflated views get a context wrapped around the inflater, so lookups from a view reach
        // this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // With the flag off, a detached fragment reports no context; with it on, the cached
        // wrapper from an earlier attach is returned even after detach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the framework default factory to Hilt's fragment factory, whose result serves this
        // fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // Both overloads may run for one attachment; the null check and the injected flag make the
        // second pass do nothing.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
