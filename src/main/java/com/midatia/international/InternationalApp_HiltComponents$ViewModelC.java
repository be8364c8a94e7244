package com.midatia.international;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Has no members; the type only marks the view model component.
 */
public abstract class InternationalApp_HiltComponents$ViewModelC implements GeneratedComponent {
}
