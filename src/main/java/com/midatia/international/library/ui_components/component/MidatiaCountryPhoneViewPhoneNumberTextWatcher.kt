package com.midatia.international.library.ui_components.component

import android.view.View
import com.midatia.international.library.ui_components.input.PhoneNumberTextWatcher

/**
 * Watcher actions of a [MidatiaCountryPhoneView]: views are looked up in that phone view, so PhoneNumberTextWatcher can place
 * the cursor in its phone field.
 */
abstract class MidatiaCountryPhoneViewPhoneNumberTextWatcher(
    @JvmField val phoneView: MidatiaCountryPhoneView
) : PhoneNumberTextWatcher.OnWatcherActions {

    fun <T : View> findViewById(id: Int): T = phoneView.findViewById(id)
}
