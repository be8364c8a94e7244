/*
 * Builds navigation requests from the sign-in dialog. Each data class pairs a destination action
 * id with a Bundle of its string arguments, and the companion factories return them typed as
 * NavDirections.
 */
package com.midatia.international.feature.intro.account.signin

import android.os.Bundle
import androidx.navigation.NavDirections
import com.digicelgroup.topup.R

class SignInDialogFragmentDirections private constructor() {
  data class ToForgotPassword(
    val email: String?
  ) : NavDirections {
    override val actionId: Int = R.id.to_forgot_password

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read. A null email is stored as a null value under the
        // key.
        val result = Bundle()
        result.putString("email", this.email)
        return result
      }
  }

  data class ToNavigationBiometrics(
    val username: String?,
    val password: String?
  ) : NavDirections {
    override val actionId: Int = R.id.to_navigation_biometrics

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Both credentials go under the keys "username" and "password", so the destination has to
        // read those exact names.
        result.putString("username", this.username)
        result.putString("password", this.password)
        return result
      }
  }

  companion object {
    fun toForgotPassword(email: String?): NavDirections = ToForgotPassword(email)

    fun toNavigationBiometrics(username: String?, password: String?): NavDirections =
        ToNavigationBiometrics(username, password)
  }
}
