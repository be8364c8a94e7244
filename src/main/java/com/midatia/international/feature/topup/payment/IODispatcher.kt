package com.midatia.international.feature.topup.payment

import javax.inject.Qualifier

/**
 * Qualifies the dispatcher for I/O work.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IODispatcher
