/*
 * Opens the user profile by calling navigateTo with NavigationAction.UserProfile on the menu
 * fragment it was built with. The tapped view is not used.
 */
package com.midatia.international.feature.home.menu

import android.view.View

import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo

class UserProfileClickListener(
    private val fragment: MenuFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.navigateTo(NavigationAction.UserProfile)
    }
}
