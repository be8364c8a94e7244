/*
 * Attaches a per-fragment dependency component and a context wrapper to a plain Fragment. Each
 * onAttach builds the wrapper once from the host context, then calls inject, which fetches the
 * component; the component manager is created lazily under a lock. getContext and the layout
 * inflater hand out the wrapper instead of the raw context. The view-model factory is wrapped so
 * view models can come from the same component.
 */
package com.midatia.international.feature.billpay.cards.list;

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

public abstract class Hilt_BillPayCardsFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Stays null until the first attach and is then kept, so later attaches reuse it.
     */
    public ContextWrapper componentContext;

    /**
     * Read from the base context together with the wrapper; it is false before attach, so
     * getContext returns null then.
     */
    public boolean disableGetContextFix;

    /**
     * Volatile so a thread that sees it non-null outside the lock also sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock;

    public boolean injected;

    public Hilt_BillPayCardsFragment(int contentLayoutId) {
        super(contentLayoutId);
        
        componentManagerLock = new Object();
        
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer test skips the lock once the manager is set, and the
        // inner test stops two racing threads from each creating one.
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
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            injected = true;
            // The cast throws ClassCastException if the component is not this app's fragment
            // component, and requireNonNull throws on null; no members are assigned here.
            InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
            BillPayCardsFragment fragment = (BillPayCardsFragment) this;
            Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A wrapper left from an earlier attach must resolve to the activity attaching now;
        // otherwise checkState throws IllegalStateException with this message.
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
        // Views inflated through the clone see the wrapper, so lookups from views reach this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Not attached yet: there is no base context to wrap
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
