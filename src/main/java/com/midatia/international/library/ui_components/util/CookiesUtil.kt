package com.midatia.international.library.ui_components.util

import com.midatia.international.library.data.account.AndroidAccountManager

/**
 * Only stores the given account manager as a private property.
 */
class CookiesUtil(
    private val accountManager: AndroidAccountManager
)
