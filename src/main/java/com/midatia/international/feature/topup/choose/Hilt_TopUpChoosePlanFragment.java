/*
 * Gives the choose-plan fragment its Hilt plumbing. Attaching wraps the host context, creates the
 * fragment component lazily and injects the fragment once. getContext, layout inflation and the
 * default ViewModel factory all go through that wrapper or component, so later lookups from views
 * or view models hit the same component. The wrapper and manager are lazily set shared fields that
 * keep their first value.
 */
package com.midatia.international.feature.topup.choose;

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

public abstract class Hilt_TopUpChoosePlanFragment extends Fragment implements
        GeneratedComponentManager<Object> {
  /**
   * Stays null until initializeComponentContext first runs with a host; later attaches are
   * validated against it.
   */
  public ContextWrapper componentContext;

  /**
   * Volatile makes the double-checked creation below publish a fully built manager to any thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public Hilt_TopUpChoosePlanFragment(int i) {
    // The int goes to Fragment as the layout resource its default onCreateView inflates.
    super(i);
  }

  public final void initializeComponentContext() {
    // Guard so the wrapper and the flag are computed once and then reused.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // The outer check avoids locking on every call; the inner one keeps two racing threads from
    // creating separate managers.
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
    // A second attach with a different activity than the existing wrapper's makes checkState
    // throw.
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
    // The cloned inflater carries a component-aware wrapper, so inflated views can resolve
    // dependencies from this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // By default a fragment without a host gets null here; building the wrapper without a host
    // happens only when the flag is true.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the default one, letting injected view models be created here.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Set from the host context inside initializeComponentContext; false before that.
   */
  public boolean disableGetContextFix;

  public void inject() {
    if (!injected) {
      // Set first, so calling inject again from another attach skips the component lookup.
      injected = true;
      InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
      TopUpChoosePlanFragment fragment = (TopUpChoosePlanFragment) this;
      Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
    }
  }

  public boolean injected = false;
}
