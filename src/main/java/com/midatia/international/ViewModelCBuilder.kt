/*
 * Collects the one input a ViewModel component needs, a SavedStateHandle, then builds a
 * ViewModelCImpl tied to the given singleton and activity-retained components. savedStateHandle()
 * must be called before build(), which fails otherwise.
 */
package com.midatia.international

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.internal.Preconditions

class `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCBuilder`(
    @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
    @JvmField val activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
    accessMarker: `DaggerInternationalApp_HiltComponents_SingletonC$1`?
) : ViewModelComponentBuilder {

    @JvmField
    var savedStateHandle: SavedStateHandle? = null

    /**
     * Returns this so calls can be chained; calling it again replaces the stored handle, and a
     * null handle makes checkNotNull throw.
     */
    override fun savedStateHandle(handle: SavedStateHandle): `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCBuilder` {
        this.savedStateHandle = Preconditions.checkNotNull(handle)
        return this
    }

    override fun build(): ViewModelComponent {
        // checkBuilderRequirement throws IllegalStateException if no handle was set, so the !!
        // below cannot fail.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
        return `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl`(singletonCImpl, activityRetainedCImpl, savedStateHandle!!, null)
    }
}
