/*
 * Gives this fragment its Hilt dependency injection. A lazily built component manager supplies the
 * fragment component, and inject() copies the analytics manager from the singleton component into
 * the FrequentPaymentsFragment subclass. Both onAttach overloads build a context wrapper first and
 * inject second. getContext and the layout inflater then both use that wrapper, so views see the
 * fragment's component.
 */
package com.midatia.international.feature.dashboard.frequent_payments;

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

public abstract class Hilt_FrequentPaymentsFragment extends Fragment implements GeneratedComponentManager {

  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes inject run its body once, even if both onAttach overloads fire.
   */
  public boolean injected = false;

  public boolean disableGetContextFix;

  public Hilt_FrequentPaymentsFragment(int layoutRes) {
super(layoutRes);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking. Once the volatile field is set, reads skip the lock, and the inner
    // check stops two threads from each creating a manager.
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
      // Runs only while componentContext is null, so the first wrapper and the first reading of
      // the fix flag are kept.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // A detached fragment has no base context, so it returns null unless the fix is disabled. In
    // that case the wrapper from attach is still returned.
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
    // An existing wrapper must resolve to this same activity, otherwise the state check throws and
    // reattachment to another activity is refused.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater original = super.onGetLayoutInflater(bundle);
    // Views inflated through this clone get the wrapper as their context, and so reach the
    // fragment's component.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }

  public void inject() {
    if (!injected) {
      injected = true;
      // The cast to the concrete component exposes its singleton component, whose provider
      // supplies the analytics manager.
      InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
      ((FrequentPaymentsFragment) this).analyticManager = ((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component)
          .singletonCImpl.provideAnalyticsManagerProvider.get();
    }
  }
}
