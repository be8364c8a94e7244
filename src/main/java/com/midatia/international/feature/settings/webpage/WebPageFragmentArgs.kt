/*
 * Carries the web page screen's two navigation arguments to and from a Bundle. toBundle writes
 * each one under its own key, and fromBundle reads them back, so the keys "title" and "url" must
 * match on both sides.
 */
package com.midatia.international.feature.settings.webpage

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * Arguments of the web page screen: the toolbar title and the address to open.
 */
public data class WebPageFragmentArgs(
  public val title: String,
  public val url: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("url", this.url)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): WebPageFragmentArgs {
      // Lets the Bundle use this class's class loader before any value is read from it.
      bundle.setClassLoader(WebPageFragmentArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // A key that is present but holds null fails the same way as a missing key, so a null
        // title never reaches the non-null property.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      return WebPageFragmentArgs(__title, __url)
    }
  }
}
