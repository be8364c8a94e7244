/*
 * Builds the navigation request to the biometrics destination, with the username and password
 * passed as string arguments; the outer class cannot be instantiated, so callers use the companion
 * factory.
 */
package com.midatia.international.feature.intro.account.signup.form

import android.os.Bundle
import androidx.navigation.NavDirections
import com.digicelgroup.topup.R

class SignUpFormDialogFragmentDirections private constructor() {
  data class ToBiometrics(
    public val username: String?,
    public val password: String?
  ) : NavDirections {
    public override val actionId: Int = R.id.to_biometrics

    /**
     * A fresh Bundle is built on each read; a null username or password is stored as null under
     * its key.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("username", this.username)
        result.putString("password", this.password)
        return result
      }
  }

  public companion object {
    public fun toBiometrics(username: String?, password: String?): NavDirections =
        ToBiometrics(username, password)
  }
}
