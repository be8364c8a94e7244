/*
 * Click handler for the onboarding start screen that navigates to the sign-up destination by
 * passing an argument-free action to navigateTo with that fragment.
 */
package com.midatia.international.feature.intro.onboarding

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.midatia.international.library.navigation.navigateTo
import com.digicelgroup.topup.R

class SignUpClickListener(private val fragment: OnboardingStartFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        navigateTo(fragment, ActionOnlyNavDirections(R.id.to_sign_up))
    }

}
