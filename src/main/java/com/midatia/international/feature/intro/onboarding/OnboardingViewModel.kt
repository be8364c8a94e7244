/*
 * Hilt-provided view model for the onboarding screens. It exposes the injected UserPreferences
 * publicly and adds no state or methods beyond BaseViewModel.
 */
package com.midatia.international.feature.intro.onboarding

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.data.preferences.UserPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    val userPreferences: UserPreferences
): BaseViewModel<Action>() {

}
