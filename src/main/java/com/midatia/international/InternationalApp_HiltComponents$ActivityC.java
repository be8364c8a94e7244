/*
 * Declares the activity component type that activity bases cast their generated component to. It
 * combines the activity, view model factory, fragment builder and generated component interfaces.
 */
package com.midatia.international;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class InternationalApp_HiltComponents$ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Implementations return the factory source that DefaultViewModelFactories uses to build the
     * activity's view model factory.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();
}
