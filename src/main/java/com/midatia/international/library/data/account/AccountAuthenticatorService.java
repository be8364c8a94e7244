/*
 * Bound service that builds a new AccountAuthenticator on each onBind call and returns that
 * authenticator's binder.
 */
package com.midatia.international.library.data.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class AccountAuthenticatorService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
