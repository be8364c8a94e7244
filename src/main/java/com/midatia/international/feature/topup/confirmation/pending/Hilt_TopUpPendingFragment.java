/*
 * Provides Hilt wiring for the top-up pending fragment. Attaching wraps the host context, creates
 * the fragment component on demand and runs inject a single time. getContext, the layout inflater
 * and the default ViewModel factory all pass through that wrapper or component, so views and view
 * models use the same component. The wrapper and manager fields start empty, are filled lazily and
 * keep their first values.
 */
package com.midatia.international.feature.topup.confirmation.pending;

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
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;

public abstract class Hilt_TopUpPendingFragment extends Fragment implements
        GeneratedComponentManager<Object> {
  /**
   * Null before initializeComponentContext first runs; afterwards getContext returns it and later
   * attaches are checked against it.
   */
  public ContextWrapper componentContext;

  /**
   * Volatile so the manager built in generatedComponent is seen fully constructed by every thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public Hilt_TopUpPendingFragment(int i) {
    // The int is the layout resource Fragment's default onCreateView inflates.
    super(i);
  }

  public final void initializeComponentContext() {
    // Ensures the wrapper and flag are set only once; later calls keep them.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // The outer test skips locking after creation; the inner test stops concurrent callers from
    // each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // On a repeat attach, the activity found from the stored wrapper must match the new one, or
    // checkState throws.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Inflated views get a component-aware context through the cloned inflater, so they can
    // resolve this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // Unless the flag is true, a fragment with no host gets null, as a plain Fragment would.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory with Hilt's so injected view models can be created for this
    // fragment.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Taken from the host context in initializeComponentContext; false before that.
   */
  public boolean disableGetContextFix;

  public void inject() {
    if (!injected) {
      // Marked before fetching the component, so a later attach call does not repeat the work.
      injected = true;
      InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
      TopUpPendingFragment fragment = (TopUpPendingFragment) this;
      Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
    }
  }

  public boolean injected = false;
}
