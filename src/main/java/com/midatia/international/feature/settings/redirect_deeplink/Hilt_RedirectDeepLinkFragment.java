/*
 * Base fragment that injects a deep-link redirect helper into RedirectDeepLinkFragment through
 * Hilt. The first generatedComponent call creates the component manager lazily. Attaching wraps
 * the host context and then injects once. The inflater, getContext and the default ViewModel
 * factory all route through the component, so later lookups use the same graph.
 */
package com.midatia.international.feature.settings.redirect_deeplink;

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

public abstract class Hilt_RedirectDeepLinkFragment extends Fragment implements GeneratedComponentManager {
   /**
    * The field is volatile so double-checked locking publishes the manager to all threads safely.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Both attach callbacks call inject, and this flag makes it run only once.
    */
   public boolean injected = false;

   public Hilt_RedirectDeepLinkFragment(int id) {
      super(id);
   }

   @Override
   public final Object generatedComponent() {
      // The second null check inside the lock stops a racing thread from replacing a manager that
      // was just created.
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
      // Only the first call wraps the context. Later host changes are caught by the activity check
      // in onAttach(Activity), not here.
      if (componentContext == null) {
         componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public void inject() {
      if (!injected) {
         // The flag is set first, so a failed cast leaves the fragment marked as injected with the
         // field still unset.
         injected = true;
         InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
         ((RedirectDeepLinkFragment) this).redirectDeepLinkHelper = ((DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component).activityCImpl
               .redirectDeepLinkHelper();
      }
   }

   /**
    * Do we want to disable getContext() if onAttach hasn't been called yet?
    */
   public boolean disableGetContextFix;

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // The check passes on the first attach or on the same activity. A fragment retained across
      // activities fails with this message.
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
      // The cloned inflater gives inflated views a component-aware context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public Context getContext() {
      // The result is null while unattached and the fix flag is false. After detach, a true flag
      // makes it return the cached wrapper.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      }
      initializeComponentContext();
      return componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory handles injectable ViewModels and falls back to the stock factory.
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
