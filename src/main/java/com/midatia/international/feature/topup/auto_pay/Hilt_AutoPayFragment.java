/*
 * Wires Hilt dependency injection into the auto pay fragment. On attach it wraps the host context
 * in a component-aware wrapper, builds the fragment component on demand and runs inject.
 * getContext, the layout inflater and the default ViewModel factory are routed through that
 * wrapper or component, so views and view models reach the same component. componentContext and
 * componentManager are shared lazy state, filled on first use and kept afterwards.
 */
package com.midatia.international.feature.topup.auto_pay;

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

public abstract class Hilt_AutoPayFragment extends Fragment implements
        GeneratedComponentManager<Object> {
  /**
   * Null until initializeComponentContext first runs; after that the same wrapper is returned by
   * getContext and checked on a later attach.
   */
  public ContextWrapper componentContext;

  /**
   * Volatile so the double-checked creation in generatedComponent hands other threads a fully
   * constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public Hilt_AutoPayFragment(int i) {
    // The int is the layout resource id that Fragment's default onCreateView inflates.
    super(i);
  }

  public final void initializeComponentContext() {
    // The body runs only on the first call, so later calls keep the first wrapper and the flag
    // read with it.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // The unlocked test skips the lock once the manager exists; the locked test stops two threads
    // from each creating one.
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
    // If a wrapper already exists, the new activity must be the one it wraps, or checkState throws
    // with the message shown.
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
    // Clones the inflater over a wrapper so views inflated for this fragment can resolve the
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // With the flag false, its default, a detached fragment returns null like a plain Fragment;
    // only a true flag lets it build and return the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the stock factory so view models created for this fragment can get their dependencies
    // from Hilt.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Read from the host context in initializeComponentContext; stays false until then.
   */
  public boolean disableGetContextFix;

  public void inject() {
    if (!injected) {
      // Set before the component is fetched, so a repeat attach does not run the injection again.
      injected = true;
      InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
      AutoPayFragment fragment = (AutoPayFragment) this;
      Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
    }
  }

  public boolean injected = false;
}
