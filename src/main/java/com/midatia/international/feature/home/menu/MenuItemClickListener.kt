/*
 * Forwards a tap on a menu row to the adapter's onClickItem callback, passing that row's
 * destination, which is fixed at construction.
 */
package com.midatia.international.feature.home.menu

import android.view.View

class MenuItemClickListener(
    private val adapter: MenuAdapter,
    private val item: MenuItem.ListItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.onClickItem.invoke(item.destination)
    }

}
