/*
 * Bottom navigation listener that navigates the given controller to the id of the tapped menu item
 * with an empty bundle, always reporting the selection as handled.
 */
package com.midatia.international.feature.home.home

import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView

class NavControllerItemSelectedListener(
    private val controller: NavController,
) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        controller.navigate(item.itemId, bundleOf(), null)
        return true
    }
}
