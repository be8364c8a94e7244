package com.midatia.international.library.navigation

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.midatia.international.Hilt_InternationalApp
import com.midatia.international.InternationalApp
import com.digicelgroup.topup.R
import timber.log.Timber

val defaultNavOptions: NavOptions = NavOptions.Builder()
    .setEnterAnim(R.anim.nav_default_enter_anim)
    .setExitAnim(R.anim.nav_default_exit_anim)
    .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
    .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
    .build()

/**
 * Navigate one back in fragment NavHost.
 */
fun navigateBack(fragment: Fragment) {
    fragment.findNavController().navigateUp()
}

/**
 * Navigate to destination by [NavDirections] action. Verify back stack with destinations list on exception.
 * @param fragment current attached to NavHost
 * @param action target destination to navigate with details
 */
fun navigateTo(
    fragment: Fragment,
    action: NavDirections
) {
    val controller = fragment.findNavController()
    try {
        controller.navigate(
            action
        )
    } catch (exception: Exception) {
        // Reached only after navigate throws. This block only diagnoses the failure and never
        // retries the navigation.
        val backStackEntries = controller.currentBackStack.value
        // Finds the nearest destination below the top entry that is not a graph, and checks
        // whether it defines this action. If it does, the action most likely already ran once.
        // Otherwise the action does not exist there.
        val action1 = backStackEntries
            .asReversed().iterator()
            // skip the top entry before looking for the previous destination
            .apply { if (hasNext()) next() }
            .asSequence()
            .find { it.destination !is NavGraph }
            ?.let { it.destination.getAction(action.actionId) }
        // The exception is only logged, never rethrown.
        action1.apply {
            if (this == null) {
                Timber.w(exception, "Navigation action/destination not found")
            } else {
                Timber.w(exception, "Navigation action/destination duplicated")
            }
        }
    }
}

/**
 * Navigate to destination by URI [NavDeepLinkRequest].
 * When the current activity doesn't host the destination, the modules or main activity is started with the deep link.
 * @param fragment current attached to NavHost
 * @param action target destination to navigate with details
 * @param singleTop to replace current screen in back stack with this one
 */
fun navigateTo(fragment: Fragment, action: NavigationAction, singleTop: Boolean = false) {
    val context = fragment.context
    // Both activity lookups are null when the fragment is detached or the application is not
    // InternationalApp. Navigation then falls through to the local NavController.
    val applicationContext = context?.applicationContext as? Hilt_InternationalApp
    val modulesActivity = (applicationContext as? InternationalApp)?.modulesActivity
    val mainActivity = (applicationContext as? InternationalApp)?.mainActivity
    // Actions that are not home actions are handed to the modules activity through the "deeplink"
    // extra, unless that activity is already showing.
    if (modulesActivity != null && action !is HomeNavigation && fragment.activity?.javaClass != modulesActivity) {
        fragment.context?.apply {
            Intent(this, modulesActivity).apply {
                putExtra("deeplink", action.uri())
            }.let(::startActivity)
        }
    } else if (
        mainActivity != null
        && action is HomeNavigation
        && fragment.activity?.javaClass != mainActivity
    ) {
        fragment.context?.apply {
            Intent(this, mainActivity).apply {
                putExtra("deeplink", action.uri())
            }.let(::startActivity)
        }
    } else {
        // The current graph must match the deep link here, or navigate throws.
        fragment.findNavController().apply {
            // Popping first lets the new destination replace the current screen.
            if(singleTop) popBackStack()
        }.navigate(
            NavDeepLinkRequest.Builder.fromUri(
                Uri.parse(action.uri())
            ).build(),
            defaultNavOptions
        )
    }
}

/**
 * Navigate one back, from this fragment.
 */
@JvmName("navigateBackFrom")
fun Fragment.navigateBack() = navigateBack(this)

/**
 * Navigate by [NavDirections], from this fragment.
 */
@JvmName("navigateFrom")
fun Fragment.navigateTo(action: NavDirections) = navigateTo(this, action)

/**
 * Navigate by [NavigationAction], from this fragment.
 */
@JvmName("navigateFrom")
fun Fragment.navigateTo(action: NavigationAction, shouldPopUpToStart: Boolean = false) = navigateTo(this, action, shouldPopUpToStart)
