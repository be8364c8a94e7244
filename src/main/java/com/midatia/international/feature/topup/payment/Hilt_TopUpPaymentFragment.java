/*
 * Wires a top-up payment fragment into Hilt: it creates a fragment-level component on first
 * request, wraps the host context so lookups pass through it, and injects the fragment once when
 * it attaches. Both attach overloads funnel into initializeComponentContext and then inject, so
 * the wrapper is in place before injection and before getContext returns it. The default ViewModel
 * factory is wrapped by the Hilt one.
 */
package com.midatia.international.feature.topup.payment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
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

public abstract class Hilt_TopUpPaymentFragment extends Fragment
      implements GeneratedComponentManager {

   /**
    * Volatile, so the manager is published to other threads only after it is fully constructed.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public ContextWrapper componentContext;
   public boolean disableGetContextFix;
   /**
    * Stays true after the first inject, so a second onAttach does nothing more.
    */
   public boolean injected = false;

   @NonNull
   @Override
   public final Object generatedComponent() {
      // The re-check inside the synchronized block keeps creation to a single manager when several
      // threads arrive while it is still null.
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
         componentContext =
               FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // Read once, from the host context present at first attach.
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public Context getContext() {
      // With no attached host, null is returned unless the flag is set; with the flag set, the
      // wrapper kept from attach is returned.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      }
      initializeComponentContext();
      return componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The default factory from Fragment is passed as the fallback for Hilt's fragment factory.
      return DefaultViewModelFactories.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!injected) {
         injected = true;
         InternationalApp_HiltComponents$FragmentC injector = ((InternationalApp_HiltComponents$FragmentC) generatedComponent());
         TopUpPaymentFragment fragment = (TopUpPaymentFragment) this;
         Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) injector);
      }
   }

   /**
    * Passes the layout id to Fragment, which inflates it as the fragment's view.
    */
   public Hilt_TopUpPaymentFragment(@LayoutRes int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public void onAttach(@NonNull Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = componentContext;
      // An existing wrapper whose activity differs from the new one means a retained fragment
      // re-attached elsewhere; checkState then throws IllegalStateException.
      Preconditions.checkState(wrappedContext == null
                  || FragmentComponentManager.findActivity(wrappedContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                  + "should not be retained.");
      initializeComponentContext();
      inject();
   }

   @Override
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      initializeComponentContext();
      inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated for this fragment receive the component-aware context instead of the plain
      // host one.
      return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
