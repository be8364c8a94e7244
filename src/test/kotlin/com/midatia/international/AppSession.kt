package com.midatia.international

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import backend.BackendServer
import keystore.AndroidKeyStoreStandIn
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * Test rule: a stand-in backend per test with the app pointed at it, a user signed in as the app stores one, and the app's
 * activities launched the way the app opens them.
 */
class AppSession : ExternalResource() {

    lateinit var backend: BackendServer

    val app get() = RuntimeEnvironment.getApplication() as InternationalApp

    override fun before() {
        backend = BackendServer.start(0)
        System.setProperty("api.url", backend.baseUrl())
        AndroidKeyStoreStandIn.install()
        // The platform starts the manifest's content providers (androidx.startup's among them) with the process; Robolectric
        // only when one is first asked for.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    override fun after() = backend.stop()

    /** Creates the user in the backend, asks it for tokens and stores them as a password sign-in does; onboarding is done. */
    fun signIn(email: String = "user@example.com", password: String = "Passw0rd!") {
        if (backend.user(email) == null) backend.addUser(email, password)
        val form = mapOf("grant_type" to "password", "username" to email, "password" to password)
            .entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val connection = URL(backend.baseUrl() + "oauth/token").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(form.toByteArray()) }
        val tokens = JSONObject(connection.inputStream.bufferedReader().readText())
        val accountManager = AccountManager.get(app)
        val account = Account(email, app.getString(R.string.authenticator_account_type))
        accountManager.addAccountExplicitly(account, null, null)
        accountManager.setUserData(account, "key_access_token", tokens.getString("access_token"))
        accountManager.setUserData(account, "key_refresh_token", tokens.getString("refresh_token"))
        prefs().edit().putBoolean("ONBOARDING", false).putBoolean("IS_LOGGED_IN", true)
            .putBoolean("IS_LOGGED_IN_WITH_3RD_PARTY", false).commit()
    }

    fun prefs() = app.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE)

    /** The launcher activity, created, started and resumed, with its first work done. */
    fun launchMain(): MainActivity = launch(Robolectric.buildActivity(MainActivity::class.java))

    /** The modules activity as `Navigator` opens it for a deep link of the app's scheme. */
    fun launchModules(deepLink: String): ModulesActivity =
        launch(Robolectric.buildActivity(ModulesActivity::class.java, Intent(app, ModulesActivity::class.java).putExtra("deeplink", deepLink)))

    private fun <T : Activity> launch(controller: ActivityController<T>): T = controller.setup().get().also { idle(3) }

    /** Runs the main looper for the given time, letting coroutines, the backend's answers and animations finish. */
    fun idle(seconds: Long = 1) {
        repeat(seconds.toInt() * 4) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        }
    }

    /** Runs the main looper in quarter seconds until [done] holds (the app's I/O and the backend run on other threads), at most [seconds]. */
    fun until(seconds: Int = 15, done: () -> Boolean) {
        repeat(seconds * 4) {
            if (done()) return
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        }
    }

    /** The alert dialog shown last and still showing. */
    fun alert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        idle()
    }

    fun MainActivity.destination() = findNavController(R.id.navigation_graph_dashboard).currentDestination?.id
    fun ModulesActivity.destination() = findNavController(R.id.navigation_modules_host).currentDestination?.id
}
