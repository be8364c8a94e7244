/*
 * Moves the optional email to and from a Bundle under the key "email".
 */
package com.midatia.international.feature.intro.forgot_password

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * Arguments of the forgot-password dialog: the email typed on the sign-in screen, if any.
 */
public data class ForgotPasswordDialogFragmentArgs(
  public val email: String?
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The key is written even when email is null, so fromBundle(toBundle()) round-trips a null
    // email.
    result.putString("email", this.email)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ForgotPasswordDialogFragmentArgs {
      // Sets the class loader that is used when the bundle's contents are unparceled.
      bundle.setClassLoader(ForgotPasswordDialogFragmentArgs::class.java.classLoader)
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      return ForgotPasswordDialogFragmentArgs(__email)
    }
  }
}
