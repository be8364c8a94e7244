/*
 * Builds the application's dependency graph in stages. builder() yields a Builder that must
 * receive the application context module before build() creates the singleton implementation. Each
 * of the three sub-builders keeps references to its parent implementations. The activity and
 * fragment builders also need their Android object set before build(), and they pass it with those
 * parents into a new implementation. A missing requirement fails at build() rather than later,
 * during injection.
 */
package com.midatia.international

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.Preconditions

/**
 * Root of the application's component tree. builder() takes the application context module and builds the singleton component.
 */
class DaggerInternationalApp_HiltComponents_SingletonC private constructor() {

  class Builder internal constructor() {
    /**
     * Stays null until applicationContextModule() is called, and build() checks it.
     */
    private var applicationContextModule: ApplicationContextModule? = null

    fun applicationContextModule(applicationContextModule: ApplicationContextModule): Builder {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module is
      // rejected here rather than at build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule)
      return this
    }

    fun build(): `InternationalApp_HiltComponents$SingletonC` {
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called, so the !! below cannot then fail.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule::class.java)
      // Each call creates a new singleton implementation, so calling build() twice gives two
      // separate graphs.
      return `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`(applicationContextModule!!, null)
    }
  }

  companion object {
    @JvmStatic
    fun builder(): Builder = Builder()
  }
}

/**
 * Builds one activity-retained component per retained activity scope.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCBuilder`(
  @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`
) : ActivityRetainedComponentBuilder {
  /**
   * Holds no state of its own, so every call returns a fresh retained implementation under the
   * same singleton.
   */
  override fun build(): ActivityRetainedComponent =
      `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`(singletonCImpl, null)
}

/**
 * Builds the component of one activity; the activity must be set first.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCBuilder`(
  @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`
) : ActivityComponentBuilder {
  /**
   * Kept between activity() and build(), so a builder reused after build() still holds the last
   * activity.
   */
  private var activity: Activity? = null

  override fun activity(activity: Activity): `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCBuilder` {
    this.activity = Preconditions.checkNotNull(activity)
    return this
  }

  override fun build(): ActivityComponent {
    // Throws IllegalStateException if activity() was never called.
    Preconditions.checkBuilderRequirement(activity, Activity::class.java)
    return `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl`(singletonCImpl, activityRetainedCImpl, activity!!)
  }
}

/**
 * Builds the component of one fragment; the fragment must be set first.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$FragmentCBuilder`(
  @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  @JvmField val activityCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl`
) : FragmentComponentBuilder {
  private var fragment: Fragment? = null

  override fun fragment(fragment: Fragment): `DaggerInternationalApp_HiltComponents_SingletonC$FragmentCBuilder` {
    // A null fragment is rejected here with NullPointerException.
    this.fragment = Preconditions.checkNotNull(fragment)
    return this
  }

  override fun build(): FragmentComponent {
    Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
    // Hands over the whole parent chain, so the new fragment implementation holds the singleton,
    // retained and activity implementations.
    return `DaggerInternationalApp_HiltComponents_SingletonC$FragmentCImpl`(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment!!)
  }
}
