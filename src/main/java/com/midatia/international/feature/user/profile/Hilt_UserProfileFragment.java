/*
 * Connects a layout-backed fragment to Hilt's fragment component. Attaching wraps the host context
 * once and then runs a one-time injection step. From then on, getContext, the layout inflater and
 * the default ViewModel factory supply the wrapper or a Hilt-aware factory, so views and view
 * models created afterwards use the same component. A later attach from a different activity is
 * refused by a state check.
 */
package com.midatia.international.feature.user.profile;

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

public abstract class Hilt_UserProfileFragment extends Fragment implements GeneratedComponentManager {
  public ContextWrapper componentContext;

  /**
   * volatile so a manager created under the lock is seen fully built by threads that read it
   * without the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean disableGetContextFix;

  /**
   * Both onAttach overloads reach inject; this flag limits the injection step to the first call.
   */
  public boolean injected = false;

  public Hilt_UserProfileFragment(int contentLayoutId) {
    // Fragment inflates the given layout resource id as this fragment's view.
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The inner null test keeps threads that raced past the outer test from making a second
        // manager.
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
      // The fragment has no members to inject; only the component and fragment types are checked.
      InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
      UserProfileFragment fragment = (UserProfileFragment) this;
      Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // No wrapper yet means a first attach and passes; a wrapper still tied to an earlier activity
    // means the fragment was kept past that activity, so the check throws.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning with the component wrapper makes inflated views receive that context instead of the
    // host's.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // Example: after detach super.getContext() is null; flag false returns null, flag true falls
    // through and returns the wrapper kept from the earlier attach.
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

  @Override
  public void onAttach(Context context) {
    // super runs first so super.getContext() has the host context when the wrapper is built.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
