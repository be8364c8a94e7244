/*
 * Empty abstract marker type whose nullable instance appears as a constructor argument of the
 * retained container.
 */
package com.midatia.international

abstract class `DaggerInternationalApp_HiltComponents_SingletonC$1`
