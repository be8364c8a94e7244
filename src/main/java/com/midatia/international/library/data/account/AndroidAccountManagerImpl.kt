package com.midatia.international.library.data.account

import android.accounts.Account
import android.accounts.AccountManager
import com.midatia.international.library.data.model.auth.AndroidAccount

/**
 * Keeps the signed-in user as an Android account of [authAccountType]; the tokens and the profile
 * photo URL are stored as that account's user data.
 */
class AndroidAccountManagerImpl(
    val accountManager: AccountManager,
    val authAccountType: String
) : AndroidAccountManager {

    override fun getAccount(): Account? =
        accountManager.getAccountsByType(authAccountType).firstOrNull()

    override fun getAndroidAccount(): AndroidAccount? =
        getAccount()?.let { account ->
            AndroidAccount(
                email = account.name,
                profilePhotoUrl = accountManager.getUserData(account, "key_profile_photo_url"),
                accessToken = accountManager.getUserData(account, "key_access_token") ?: "",
                refreshToken = accountManager.getUserData(account, "key_refresh_token") ?: ""
            )
        }

    override fun saveUserData(key: String, value: String?) {
        getAccount()?.let { account -> accountManager.setUserData(account, key, value) }
    }
}
