package com.midatia.international

import androidx.fragment.app.Fragment

/**
 * Keeps the singleton and activity components. The retained component and the fragment are
 * accepted but not stored.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl`(
  @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  @JvmField val activityCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl`,
  fragment: Fragment) : `InternationalApp_HiltComponents$FragmentC`()
