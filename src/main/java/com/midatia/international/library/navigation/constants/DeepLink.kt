/*
 * Wraps a single link string in a value type whose equality and hash come from that string.
 */
package com.midatia.international.library.navigation.constants

data class DeepLink(val link: String)
