/*
 * Connects a top-up payment-method fragment to Hilt: it builds a per-fragment component lazily,
 * wraps the host context around it, and fills the fragment's analytics manager once on attach.
 * onAttach has to run before the fragment uses that field or calls getContext, since it creates
 * the wrapper and performs the injection. ViewModels are built through a Hilt factory layered over
 * the default one.
 */
package com.midatia.international.feature.topup.payment_methods;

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

public abstract class Hilt_TopUpPaymentMethodFragment extends Fragment
      implements GeneratedComponentManager {

   /**
    * Volatile, so the unlocked check in generatedComponent never sees a partly built manager.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public ContextWrapper componentContext;
   public boolean disableGetContextFix;
   /**
    * Makes injection happen once per instance, so repeated attach calls do not fetch the analytics
    * manager again.
    */
   public boolean injected = false;

   @NonNull
   @Override
   public final Object generatedComponent() {
      // Double-checked locking keeps the lock off the common path and still lets only one thread
      // create the manager.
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
         // Evaluated only inside the one-time block, against the context held at first attach.
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public Context getContext() {
      // Without a host context, null is returned unless the flag allows returning the wrapper kept
      // from attach.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      }
      initializeComponentContext();
      return componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!injected) {
         injected = true;
         InternationalApp_HiltComponents$FragmentC injector = ((InternationalApp_HiltComponents$FragmentC) generatedComponent());
         TopUpPaymentMethodFragment fragment = (TopUpPaymentMethodFragment) this;
         // Reads the analytics manager from the singleton component's provider. The cast throws
         // ClassCastException if the component is a different type.
         fragment.analyticsManager = ((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) injector).singletonCImpl.provideAnalyticsManagerProvider.get();
      }
   }

   /**
    * The layout id is handed to Fragment, which inflates it in onCreateView.
    */
   public Hilt_TopUpPaymentMethodFragment(@LayoutRes int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public void onAttach(@NonNull Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = componentContext;
      // Attaching again to a different activity than the one behind the existing wrapper makes
      // checkState throw IllegalStateException.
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
      // Both overloads funnel here, and the null check and the injected flag turn a second pass
      // into a no-op.
      initializeComponentContext();
      inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated by this fragment resolve their context through the fragment's component.
      return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
