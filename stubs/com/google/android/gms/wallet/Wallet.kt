// Stand-in for Google Pay's com.google.android.gms.wallet.Wallet (play-services-wallet is not served here):
// only the members the app calls.
package com.google.android.gms.wallet

import android.app.Activity

/**
 * Entry point of the Google Pay stand-in: hands out a [PaymentsClient] for the chosen environment.
 */
object Wallet {

    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions): PaymentsClient =
        PaymentsClient(options.environment)

    /**
     * Client options; only the environment is kept.
     */
    class WalletOptions private constructor(val environment: Int) {

        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION

            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }
}
