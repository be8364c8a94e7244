/*
 * Reselection listener that does nothing, so tapping the already selected tab has no effect.
 */
package com.midatia.international.feature.home.home

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView

object NavReselectNoOpListener : BottomNavigationView.OnNavigationItemReselectedListener {
    override fun onNavigationItemReselected(item: MenuItem) = Unit
}
