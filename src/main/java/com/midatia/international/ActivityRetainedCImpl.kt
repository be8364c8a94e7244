/*
 * Container kept for the life of one activity across configuration changes, placed between the
 * singleton container and the activity containers it creates. Its retained lifecycle object is
 * built on first request and then reused.
 */
package com.midatia.international

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.internal.DoubleCheck

import javax.inject.Provider

class `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`(
  @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  marker: `DaggerInternationalApp_HiltComponents_SingletonC$1`?) :
    `InternationalApp_HiltComponents$ActivityRetainedC`() {
  @JvmField val activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl` = this

  @JvmField var lifecycleProvider: Provider<Any>

  init {
    val provider: Provider<Any> =
        `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl$SwitchingProvider`(singletonCImpl,
        this, 0)
    // Wraps the provider so the lifecycle is created only once
    this.lifecycleProvider = DoubleCheck.provider(provider)
  }

  /**
   * Each call returns a new activity builder bound to this retained container.
   */
  override fun activityComponentBuilder(): ActivityComponentBuilder =
      `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCBuilder`(singletonCImpl, activityRetainedCImpl)

  /**
   * The cast holds because the wrapped switching provider yields an
   * ActivityRetainedComponentManager.Lifecycle.
   */
  override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycleProvider.get() as ActivityRetainedLifecycle
}
