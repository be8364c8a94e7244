/*
 * Show and Hide loading states for the profile section.
 */
package com.midatia.international.feature.home.menu

import com.midatia.international.library.core.base.Loading

sealed class ProfileLoading : Loading() {
    object Show : ProfileLoading()
    object Hide : ProfileLoading()
}
