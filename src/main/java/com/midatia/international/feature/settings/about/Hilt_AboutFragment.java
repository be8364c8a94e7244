/*
 * Base fragment that gives AboutFragment its injected dependencies through Hilt. The first
 * generatedComponent call builds the fragment component manager lazily. On attach, the host
 * context is wrapped first and then inject copies an analytics manager and a BuildInfo into the
 * subclass fields. getContext, the layout inflater and the default ViewModel factory all work
 * through the component, so views and ViewModels reach the same graph.
 */
package com.midatia.international.feature.settings.about;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.midatia.international.DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl;
import com.midatia.international.InternationalApp_HiltComponents$FragmentC;
import com.midatia.international.library.core.util.BuildInfo;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_AboutFragment extends Fragment implements GeneratedComponentManager {
   /**
    * The field is volatile so that the double-checked lock in generatedComponent never hands
    * another thread a manager that is only partly built.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Both onAttach overloads call inject, and this flag makes sure the fields are set only once,
    * including when the fragment is attached again.
    */
   public boolean injected = false;

   public Hilt_AboutFragment(int id) {
      super(id);
   }

   @Override
   public final Object generatedComponent() {
      // The outer check avoids the lock once the manager exists. The inner check stops two threads
      // that both saw null from each creating a manager.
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
      // Only the first call builds the wrapper. Later calls keep the cached one even if the host
      // changes, which is why onAttach(Activity) checks that the activity still matches.
      if (componentContext == null) {
         componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public void inject() {
      if (!injected) {
         // The flag is set before the lookups, so if a cast below throws, injection is not tried
         // again.
         injected = true;
         InternationalApp_HiltComponents$FragmentC component = (InternationalApp_HiltComponents$FragmentC) generatedComponent();
         // This cast requires the concrete subclass to be AboutFragment. Any other subclass throws
         // ClassCastException here.
         AboutFragment fragment = (AboutFragment) this;
         DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl componentImpl = (DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl) component;
         fragment.analyticManager = componentImpl.singletonCImpl.provideAnalyticsManagerProvider.get();
         // The analytics manager comes from a singleton provider. BuildInfo is built new from the
         // application context on each injection.
         fragment.buildInfo = new BuildInfo(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.singletonCImpl.applicationContextModule));
      }
   }

   /**
    * Do we want to disable getContext() if onAttach hasn't been called yet?
    */
   public boolean disableGetContextFix;

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // The check passes on the first attach or when the activity is the same one. A retained
      // fragment that moves to a new activity fails, because its cached wrapper still points at
      // the old activity.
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
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public Context getContext() {
      // Before any attach the fix flag is false, so an unattached fragment returns null. After
      // detach, a true flag makes it return the cached wrapper.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      }
      initializeComponentContext();
      return componentContext;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // ViewModels requested through this fragment go to Hilt's factory first, and the stock
      // factory is the fallback.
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
