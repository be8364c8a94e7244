/*
 * Adds Hilt injection to a bottom-sheet dialog fragment. The lazily created component manager
 * supplies the fragment component, and inject() fills the NotificationsConsentDialogFragment
 * subclass's notificationPermissionService from the singleton component. Each onAttach overload
 * builds a context wrapper bound to this fragment and then injects. The same wrapper backs
 * getContext and the cloned layout inflater.
 */
package com.midatia.international.feature.home.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_NotificationsConsentDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManager {

  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes inject assign the service at most once, across both onAttach overloads.
   */
  public boolean injected = false;

  public boolean disableGetContextFix;

  @Override
  public final Object generatedComponent() {
    // Because the field is volatile, a non-null read means a fully built manager. The recheck
    // under the lock stops a second creation.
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
      // Runs only on the first call; later calls keep the same wrapper and fix-flag value.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no base context and the fix enabled, this returns null. With the fix disabled, the
    // wrapper saved at attach is returned instead.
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
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // An existing wrapper tied to another activity makes the state check throw, so the fragment
    // cannot be reattached elsewhere.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater original = super.onGetLayoutInflater(bundle);
    // Views inflated for the dialog get the wrapper as their context, so they can reach the
    // fragment's component.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }

  public void inject() {
    if (!injected) {
      injected = true;
      // The component is cast to its concrete type to reach the singleton component, which
      // supplies the permission service.
      InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
      ((NotificationsConsentDialogFragment) this).notificationPermissionService = ((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component)
          .singletonCImpl.notificationPermissionService();
    }
  }
}
