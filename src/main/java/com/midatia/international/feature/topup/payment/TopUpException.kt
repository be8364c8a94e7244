/*
 * Sealed unchecked base for top-up errors; subclasses must share this package.
 */
package com.midatia.international.feature.topup.payment

sealed class TopUpException : RuntimeException()
