package com.midatia.international.library.navigation

/**
 * Marks the navigation actions whose destinations the main activity hosts.
 */
interface HomeNavigation
