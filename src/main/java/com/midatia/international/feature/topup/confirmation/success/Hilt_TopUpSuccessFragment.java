/*
 * Gives a top-up success fragment its Hilt plumbing: a lazily built per-fragment component, a host
 * context wrapped around that component, and a one-time injection on attach. onAttach must run
 * first, because it builds the wrapper that getContext and inflation rely on. ViewModels come from
 * a Hilt factory layered over the default one.
 */
package com.midatia.international.feature.topup.confirmation.success;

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

public abstract class Hilt_TopUpSuccessFragment extends Fragment
      implements GeneratedComponentManager {

   /**
    * Volatile, so a thread reading it outside the lock sees a fully built manager once another
    * thread has assigned it.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Built once, on first attach, and reused afterwards, so it stays tied to the first host
    * activity.
    */
   public ContextWrapper componentContext;
   public boolean disableGetContextFix;
   /**
    * Lets inject run its body only once, even though both onAttach overloads call it.
    */
   public boolean injected = false;

   @NonNull
   @Override
   public final Object generatedComponent() {
      // Double-checked locking: the outer check skips the lock once the manager exists, and the
      // inner check stops two threads that both saw null from each creating a manager.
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
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public Context getContext() {
      // Before attach or after detach, super.getContext() is null and null is returned. If the
      // flag disabled that behaviour, the wrapper built at attach is returned instead.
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
         // Throws ClassCastException if the generated component is not the fragment component
         // type.
         InternationalApp_HiltComponents$FragmentC injector = ((InternationalApp_HiltComponents$FragmentC) generatedComponent());
         TopUpSuccessFragment fragment = (TopUpSuccessFragment) this;
         Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) injector);
      }
   }

   /**
    * The layout id goes to Fragment's constructor, so the base class inflates that layout in
    * onCreateView.
    */
   public Hilt_TopUpSuccessFragment(@LayoutRes int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public void onAttach(@NonNull Activity activity) {
      // super runs first so that super.getContext() is set before the wrapper is built from it.
      super.onAttach(activity);
      ContextWrapper wrappedContext = componentContext;
      // A wrapper left from an earlier attach must belong to this same activity; otherwise
      // checkState throws IllegalStateException.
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
      // Views inflated by this fragment get the wrapped context, so their lookups go through the
      // fragment's component.
      return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
