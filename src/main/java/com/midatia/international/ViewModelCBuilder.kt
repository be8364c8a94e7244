package com.midatia.international

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

class `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCBuilder`(
    @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
    @JvmField val activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
    accessMarker: `DaggerInternationalApp_HiltComponents_SingletonC$1`?
) : ViewModelComponentBuilder {

    /**
     * Starts null and stays null until a caller assigns it, so anything reading it must handle
     * null.
     */
    @JvmField
    var savedStateHandle: SavedStateHandle? = null
}
