/*
 * Fragment-level container holding the singleton and activity containers; a fragment's view model
 * factory data comes from its host activity's container.
 */
package com.midatia.international

import androidx.fragment.app.Fragment

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

class `DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl`(
  @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  @JvmField val activityCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl`,
  fragment: Fragment) : `InternationalApp_HiltComponents$FragmentC`() {
  /**
   * Delegating means fragments use their activity's view model name set, which the activity
   * rebuilds on every call.
   */
  override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
      activityCImpl.getHiltInternalFactoryFactory()
}
