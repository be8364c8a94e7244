package com.midatia.international;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Has no members; the application casts its component to this type.
 */
public abstract class InternationalApp_HiltComponents$SingletonC implements GeneratedComponent {
}
