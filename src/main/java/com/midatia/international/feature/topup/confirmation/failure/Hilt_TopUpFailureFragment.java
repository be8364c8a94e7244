/*
 * Sets up Hilt injection for the top-up failure fragment. When attached it wraps the host context,
 * lazily creates a fragment component and injects once, reading the analytics manager from the
 * singleton component's provider. getContext, layout inflation and the default ViewModel factory
 * are routed through that wrapper or component, so views and view models share one component. The
 * wrapper and component manager are shared fields created on first use and then reused.
 */
package com.midatia.international.feature.topup.confirmation.failure;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import com.midatia.international.library.data.helper.AnalyticsManagerImpl;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_TopUpFailureFragment extends Fragment implements
        GeneratedComponentManager<Object> {
  /**
   * Null until initializeComponentContext first runs; then reused by getContext and checked on any
   * later attach.
   */
  public ContextWrapper componentContext;

  /**
   * Volatile lets the double-checked creation in generatedComponent publish a complete manager
   * across threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public Hilt_TopUpFailureFragment(int i) {
    // Passes the layout resource id that Fragment's default onCreateView inflates.
    super(i);
  }

  public final void initializeComponentContext() {
    // Only the first call builds the wrapper and reads the flag; later calls leave both unchanged.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // The first check avoids the lock once built; the second, under the lock, prevents two
    // managers from racing threads.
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
    // An existing wrapper must belong to the activity now attaching, or checkState throws with the
    // message shown.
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
    // Cloning over a component-aware wrapper lets views inflated for this fragment look up its
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // With the flag false, the default, a fragment without a host returns null; only a true flag
    // builds and returns the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the default so injected view models can be built here.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Filled from the host context inside initializeComponentContext; false until then.
   */
  public boolean disableGetContextFix;

  public void inject() {
    if (!injected) {
      // Set before the component is used, so repeat attaches do not inject again.
      injected = true;
      InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
      TopUpFailureFragment fragment = (TopUpFailureFragment) this;
      // The analytics manager comes from the singleton component's provider, so the instance is
      // held at app scope rather than per fragment.
      AnalyticsManagerImpl analyticsManager = ((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component).singletonCImpl.provideAnalyticsManagerProvider.get();
    }
  }

  public boolean injected = false;
}
