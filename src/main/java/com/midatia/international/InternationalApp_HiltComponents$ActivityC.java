package com.midatia.international;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$InternalFactoryFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class InternationalApp_HiltComponents$ActivityC implements GeneratedComponent {
    /**
     * Activity components must supply the factory used to build view model factories.
     */
    public abstract DefaultViewModelFactories$InternalFactoryFactory getHiltInternalFactoryFactory();
}
