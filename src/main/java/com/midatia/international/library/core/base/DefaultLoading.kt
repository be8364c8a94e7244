package com.midatia.international.library.core.base

/**
 * The loading indicator of a screen: shown or hidden.
 */
sealed class DefaultLoading : Loading() {
    object Show : DefaultLoading()
    object Hide : DefaultLoading()
}
