/*
 * Ties the review fragment to the fragment-level component. On attach, it first wraps the host
 * context once and then injects exactly once. The component manager is created lazily under a lock
 * and shared. getContext, the layout inflater and the default ViewModel factory all go through
 * this fragment's wrapper or component.
 */
package com.midatia.international.feature.billpay.flow.review;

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

/**
 * Hilt base for BillReviewFragment; inject() sets its analyticsManager field.
 */
public abstract class Hilt_BillReviewFragment extends Fragment
      implements GeneratedComponentManager {

   /**
    * volatile, so the double-checked lock in generatedComponent() publishes a fully built manager
    * to other threads.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public ContextWrapper componentContext;
   public boolean disableGetContextFix;
   /**
    * Both onAttach overloads call inject(), and this flag lets only the first call do any work.
    */
   public boolean injected = false;

   @NonNull
   @Override
   public final Object generatedComponent() {
      if (componentManager == null) {
         synchronized (componentManagerLock) {
            // Checked again inside the lock, so two threads racing here create only one manager.
            if (componentManager == null) {
               componentManager = new FragmentComponentManager(this);
            }
         }
      }
      return componentManager.generatedComponent();
   }

   public final void initializeComponentContext() {
      if (componentContext == null) {
         // The wrapper is made only on the first call, and later attaches reuse the existing
         // wrapper and flag.
         componentContext =
               FragmentComponentManager.createContextWrapper(super.getContext(), this);
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public Context getContext() {
      // While detached, this returns null unless the fix flag is set. With the flag set, the
      // wrapper from the earlier attach stays reachable.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      }
      initializeComponentContext();
      return componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the framework's default factory, so ViewModels for this fragment are created through
      // the component.
      return DefaultViewModelFactories.getFragmentFactory(this,
            super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!injected) {
         // Set first, so any later call returns at once.
         injected = true;
         InternationalApp_HiltComponents$FragmentC injector = ((InternationalApp_HiltComponents$FragmentC) generatedComponent());
         BillReviewFragment fragment = (BillReviewFragment) this;
         // The casts throw ClassCastException unless this is a BillReviewFragment and the
         // component is the fragment implementation.
         fragment.analyticsManager = ((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) injector).singletonCImpl.provideAnalyticsManagerProvider.get();
      }
   }

   public Hilt_BillReviewFragment(@LayoutRes int contentLayoutId) {
      // Fragment(int) inflates this layout in its default onCreateView.
      super(contentLayoutId);
   }

   @Override
   public void onAttach(@NonNull Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = componentContext;
      // Throws IllegalStateException when a wrapper already exists for a different activity,
      // meaning the fragment was kept across an activity change.
      Preconditions.checkState(wrappedContext == null
                  || FragmentComponentManager.findActivity(wrappedContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                  + "should not be retained.");
      initializeComponentContext();
      // AndroidX's onAttach(Context) calls this overload when the host is an activity, so both
      // overrides run, and the injected flag makes the second inject() do nothing.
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
      // Views inflated through the returned inflater get a context wrapper tied to this fragment
      // rather than the bare activity context.
      return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
