/*
 * Turns a no-argument function into a View click listener; each click invokes it once.
 */
package com.midatia.international.library.ui_components.component

import android.view.View

class MidatiaCountryPhoneViewClickListener(
    @JvmField val onClick: Function0<Unit>
) : View.OnClickListener {
    override fun onClick(view: View) {
        onClick.invoke()
    }
}
