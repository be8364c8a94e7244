package com.midatia.international.feature.user

import com.midatia.international.library.data.helper.AnalyticsManagerImpl

/**
 * Static form of [AnalyticsManagerImpl.event].
 */
internal fun event(manager: AnalyticsManagerImpl, name: String, payload: Map<String, String>? = null) =
    manager.event(name, payload)

/**
 * Static form of [AnalyticsManagerImpl.eventFirebase].
 */
internal fun eventFirebase(manager: AnalyticsManagerImpl, name: String, payload: Map<String, String>? = null) =
    manager.eventFirebase(name, payload)
