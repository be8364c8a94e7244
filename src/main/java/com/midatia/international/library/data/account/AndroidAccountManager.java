package com.midatia.international.library.data.account;

import android.accounts.Account;

import com.midatia.international.library.data.model.auth.AndroidAccount;

/**
 * The app's account on the device: the account itself, its stored credentials, and a way to
 * store user data on it.
 */
public interface AndroidAccountManager {

    Account getAccount();

    AndroidAccount getAndroidAccount();

    void saveUserData(String key, String value);

}
