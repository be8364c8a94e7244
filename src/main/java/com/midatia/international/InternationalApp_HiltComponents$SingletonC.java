package com.midatia.international;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application casts its component to this type; activities reach their retained components through it.
 */
public abstract class InternationalApp_HiltComponents$SingletonC implements ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
}
