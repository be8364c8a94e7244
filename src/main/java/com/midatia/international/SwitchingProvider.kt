package com.midatia.international

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager

import javax.inject.Provider

/**
 * The id is ignored. get() always returns a new ActivityRetainedComponentManager.Lifecycle, cast
 * to T.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl$SwitchingProvider`<T>(
  singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  id: Int
) : Provider<T> {
  @Suppress("UNCHECKED_CAST")
  override fun `get`(): T = ActivityRetainedComponentManager.Lifecycle() as T
}
