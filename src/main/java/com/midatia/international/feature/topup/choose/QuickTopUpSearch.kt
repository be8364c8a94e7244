/*
 * Holds a phone number together with a list of product id strings.
 */
package com.midatia.international.feature.topup.choose

class QuickTopUpSearch(val productIds: List<String>, val phoneNumber: String)
