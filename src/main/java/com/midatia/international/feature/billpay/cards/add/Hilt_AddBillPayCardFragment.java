/*
 * Serves as the injection-aware base for AddBillPayCardFragment. It keeps a lazily created
 * fragment component, a context wrapper bound to this fragment, and a view model factory routed
 * through Hilt. On attach, the host context is wrapped first and injection follows, and both steps
 * are guarded so they happen once. getContext and onGetLayoutInflater expose the wrapped context,
 * so code and views built on top of this class resolve dependencies through the fragment
 * component.
 */
package com.midatia.international.feature.billpay.cards.add;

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

public abstract class Hilt_AddBillPayCardFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Created on the first attach and kept after detach; onAttach uses it to detect a move to
     * another activity.
     */
    public ContextWrapper componentContext;
    /**
     * Volatile so a thread that sees it non-null outside the lock also sees the finished manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Defaults to false, so before any attach a detached getContext yields null.
     */
    public boolean disableGetContextFix;
    public final Object componentManagerLock = new Object();
    /**
     * Once true it stays true, limiting injection to a single run.
     */
    public boolean injected = false;

    public Hilt_AddBillPayCardFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        // The lock is taken only while the manager is still null, and the second check inside
        // prevents a duplicate manager when two threads race.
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
            // Skipped when a wrapper already exists, so the first host context is the one kept.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Set before the component lookup, so an overlapping call from the other onAttach
            // overload returns at once.
            injected = true;
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            AddBillPayCardFragment fragment = (AddBillPayCardFragment) this;
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A null wrapper means first attach and passes; otherwise the stored wrapper's activity
        // must equal the new one, or the check fails with this message.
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
        // Cloning with a wrapped context lets views inflated here find this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // The cached wrapper is returned after detach only when the flag is on; with the flag off,
        // a missing host context gives null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is handed to Hilt's fragment factory, and the combined factory
        // serves this fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // May follow the Activity overload within one attachment; the guards in both called
        // methods keep this idempotent.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
