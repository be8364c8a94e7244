package com.midatia.international.library.ui_components.util

import com.midatia.international.library.data.account.AndroidAccountManager

/**
 * Only holds the given account manager.
 */
class CookiesUtil(
    val accountManager: AndroidAccountManager
)
