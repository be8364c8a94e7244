// Stand-in for Google Pay's com.google.android.gms.wallet.WalletConstants (play-services-wallet is not served here):
// only the environment constants the app reads.
package com.google.android.gms.wallet

/**
 * Environment values for [Wallet.WalletOptions.Builder.setEnvironment].
 */
object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}
