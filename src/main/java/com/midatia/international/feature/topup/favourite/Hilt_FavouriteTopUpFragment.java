/*
 * Gives a favourite top-up bottom sheet its Hilt wiring: it builds a per-fragment component on
 * first use, wraps the host context around it, and injects once on attach. The attach step has to
 * come first, because getContext and the layout inflater both use the wrapper it creates.
 * ViewModel creation goes through a Hilt factory that falls back to the dialog fragment's default
 * one.
 */
package com.midatia.international.feature.topup.favourite;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;

public abstract class Hilt_FavouriteTopUpFragment extends BottomSheetDialogFragment
      implements GeneratedComponentManager {

   /**
    * Volatile, so the unlocked read in generatedComponent sees a fully constructed manager.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Stays null until the first attach and then keeps the wrapper around that first host.
    */
   public ContextWrapper componentContext;
   public boolean disableGetContextFix;
   public boolean injected = false;

   @NonNull
   @Override
   public final Object generatedComponent() {
      // The second null check inside the lock stops two racing threads from each creating a
      // manager.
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
         // Taken from the host context at first attach only, because this block runs just once.
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public Context getContext() {
      // With no host context, null is returned unless the flag is set; in that case the wrapper
      // from attach is handed back.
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
         // The component must be the fragment component type, or this cast throws
         // ClassCastException.
         InternationalApp_HiltComponents$FragmentC injector = ((InternationalApp_HiltComponents$FragmentC) generatedComponent());
         FavouriteTopUpFragment fragment = (FavouriteTopUpFragment) this;
         Objects.requireNonNull((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) injector);
      }
   }

   @Override
   public void onAttach(@NonNull Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = componentContext;
      // Re-attaching to a different activity than the one the existing wrapper was built on makes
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
      // A second pass through attach finds the wrapper already set and the injected flag true, so
      // nothing is rebuilt or reinjected.
      initializeComponentContext();
      inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The cloned inflater carries the wrapped context, so views in this sheet resolve
      // dependencies through the fragment's component.
      return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
