package com.midatia.international.library.data.network.auth

import android.app.ActivityOptions
import android.app.Application
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.AccountStore
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

/**
 * OkHttp [Authenticator] that handles authentication challenges by refreshing the
 * access token through [AccountStore] and retrying with the new bearer token.
 *
 * After three responses in a chain, a logged-in user is logged out and, while the
 * app is in the foreground, the launcher task is restarted.
 */
class TokenAuthenticator(
    private val app: Application,
    private val accountStore: Lazy<AccountStore>
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val responseCount = response.countAuthAttempts()

        // The count includes this response, so the third 401 in one chain ends retries; returning
        // null hands that response back to the caller.
        if (responseCount >= 3) {
            Timber.e("Authentication failed after 3 attempts")
            val store = accountStore.get()
            if (store != null) {
                // One logout at a time: the requests that meet their third 401 together would otherwise clear the login data
                // that another one is restoring.
                try { synchronized(this) {
                    if (store.isUserLoggedIn()) {   // synchronous: not a coroutine call
                        // authenticate runs synchronously on an OkHttp thread, so the suspend
                        // logout blocks it until done.
                        runBlocking { store.logout(true) }
                        // The task restart happens only while the app is resumed, so nothing is
                        // launched from the background.
                        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                            app.startActivity(
                                Intent.makeRestartActivityTask(launchIntent?.component),
                                ActivityOptions
                                    .makeCustomAnimation(app, android.R.anim.fade_in, android.R.anim.fade_out)
                                    .toBundle()
                            )
                        }
                    }
                } } catch (e: Exception) {
                    // Failures are only logged; the chain still ends with null below.
                    Timber.e(e, "Logout failed")
                }
            }
            return null
        }

        return try {
            val token = runBlocking { accountStore.get().refreshAccountToken() }
            response.request.newBuilder()
                .header("Authorization", "Bearer ${token.accessToken}")
                .build()
        } catch (ex: Exception) {
            Timber.e(ex, "Token refresh failed")
            // Data.Null gives up; any other failure resends the unchanged request, so retries
            // continue until the count reaches 3.
            if (ex is NetworkError.Data.Null) null else response.request
        }
    }

    /**
     * Counts the responses in this chain, including this one, by following [priorResponse].
     */
    private fun Response.countAuthAttempts(): Int {
        // Example: a response with two prior responses counts 3.
        var count = 1
        var current = priorResponse
        while (current != null) {
            count++
            current = current.priorResponse
        }
        return count
    }
}
