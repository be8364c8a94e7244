package com.midatia.international;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Has no members; the type only marks the activity-retained component.
 */
public abstract class InternationalApp_HiltComponents$ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent {
}
