/*
 * Forwards a tap on the logout row to the adapter's onClickLogout callback and ignores the tapped
 * view.
 */
package com.midatia.international.feature.home.menu

import android.view.View

class LogoutClickListener(
    private val adapter: MenuAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.onClickLogout.invoke()
    }

}
