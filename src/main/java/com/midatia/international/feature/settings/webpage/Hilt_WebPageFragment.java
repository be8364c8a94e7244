/*
 * Base fragment that injects environment preferences into WebPageFragment through Hilt. The first
 * generatedComponent call creates the component manager lazily. On attach, the context wrapper is
 * made first and then inject runs once. getContext, the layout inflater and the default ViewModel
 * factory all use the component, so views and ViewModels see the same graph.
 */
package com.midatia.international.feature.settings.webpage;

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

public abstract class Hilt_WebPageFragment extends Fragment implements GeneratedComponentManager {
   /**
    * The field is volatile so another thread never reads a half-built manager outside the lock.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * This flag stops the field from being set again when either attach callback repeats.
    */
   public boolean injected = false;

   public Hilt_WebPageFragment(int id) {
      super(id);
   }

   @Override
   public final Object generatedComponent() {
      // The first check skips locking after creation. The second check inside the lock keeps
      // creation to one manager.
      if (componentManager == null) {
         synchronized (componentManagerLock) {
            if (componentManager == null) {
               componentManager = new FragmentComponentManager(this);
            }
         }
      }
      return componentManager.generatedComponent();
   }

   /**
    * Wraps the fragment's context so that the component can be looked up from it.
    */
   public final void initializeComponentContext() {
      // The wrapper and the flag are captured once from the first context and then stay fixed.
      if (componentContext == null) {
         componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public void inject() {
      if (!injected) {
         // The flag is set before the casts, so a failure there is not retried on a later attach.
         injected = true;
         InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
         ((WebPageFragment) this).environmentPreferences = ((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component).singletonCImpl.environmentPreferencesProvider
               .get();
      }
   }

   /**
    * Do we want to disable getContext() if onAttach hasn't been called yet?
    */
   public boolean disableGetContextFix;

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Reattaching to a different activity fails here, because the cached wrapper still refers to
      // the first activity.
      Preconditions.checkState(
          componentContext == null
              || FragmentComponentManager.findActivity(
                  componentContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
   }

   /**
    * {@link LayoutInflater}'s createView should be called with a context wrapped with the
    * componentContext. Thus override onGetLayoutInflater to create a cloned LayoutInflater with
    * componentContext as its context.
    */
   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Inflated views receive a context that can reach the fragment component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public Context getContext() {
      // With the flag false, an unattached fragment gets null. With it true, it gets the cached
      // wrapper even after detach.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      }
      initializeComponentContext();
      return componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // ViewModels go to Hilt's factory first and to the stock factory otherwise.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      inject();
   }

   /**
    * Cached component context for the fragment to lookup Services. {@code null} until it is
    * first initialized.
    */
   public ContextWrapper componentContext;
}
