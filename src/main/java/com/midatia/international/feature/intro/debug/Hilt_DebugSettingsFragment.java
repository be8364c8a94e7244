/*
 * Gives DebugSettingsFragment its Hilt component and its injection. The component manager is made
 * lazily and only once. The fragment's context and layout inflater are wrapped so that anything
 * reached through them sees that component. Injection runs on attach, after the context wrapper
 * exists.
 */
package com.midatia.international.feature.intro.debug;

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

/**
 * Injection base for DebugSettingsFragment. The cast in inject fails with ClassCastException for any other
 * subclass.
 */
public abstract class Hilt_DebugSettingsFragment extends Fragment implements GeneratedComponentManager {

  /**
   * Set once by initializeComponentContext and then returned by getContext in place of the host
   * context.
   */
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject and may both run on one attach, so this flag makes
   * injection happen once.
   */
  public boolean injected = false;

  public boolean disableGetContextFix;

  public Hilt_DebugSettingsFragment(int layoutRes) {
super(layoutRes);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile read skips the lock after the first call, and the
    // second check stops two threads from each creating a manager.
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
      // Read from the base context at the moment the wrapper is made.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach the base context is null, and this returns null as a plain fragment would,
    // unless the flag disabled that behaviour.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that ViewModels of this fragment are built through Hilt.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A second attach must come from the same activity the existing wrapper belongs to; otherwise
    // this throws IllegalStateException.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater original = super.onGetLayoutInflater(bundle);
    // The clone carries the component wrapper, so views inflated for this fragment can reach its
    // component.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }

  public void inject() {
    if (!injected) {
      // Set before the work begins, so any later call returns at once.
      injected = true;
      InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
      // The environment preferences come from a singleton-level provider.
      ((DebugSettingsFragment) this).environmentPreferences = ((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component).singletonCImpl.environmentPreferencesProvider
          .get();
    }
  }
}
