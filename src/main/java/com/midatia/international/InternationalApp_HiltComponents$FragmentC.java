package com.midatia.international;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Has no members; casts to it identify the fragment component.
 */
public abstract class InternationalApp_HiltComponents$FragmentC implements GeneratedComponent {
}
