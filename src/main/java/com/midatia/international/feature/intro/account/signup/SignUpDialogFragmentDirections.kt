/*
 * The private constructor leaves the companion as the only entry point, and its single action
 * takes no arguments.
 */
package com.midatia.international.feature.intro.account.signup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.midatia.international.R

/**
 * Navigation actions out of the sign-up dialog.
 */
class SignUpDialogFragmentDirections private constructor() {
  companion object {
    /**
     * Points at R.id.to_sign_up_form with an empty argument bundle.
     */
    fun toSignUpForm(): NavDirections = ActionOnlyNavDirections(R.id.to_sign_up_form)
  }
}
