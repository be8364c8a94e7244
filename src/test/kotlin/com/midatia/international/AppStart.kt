/*
 * Runs the app's first launch once under Robolectric with native graphics and records two moments:
 * right after the launcher activity is set up, and after three seconds of main-looper time. At
 * each moment, show() prints the visible texts that texts() collects from the window and writes a
 * PNG of the drawn decor view. The backend is stopped in finally, so a failing step still releases
 * it.
 */
package com.midatia.international

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import keystore.AndroidKeyStoreStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start (README): the stand-in backend on 127.0.0.1, then the launcher activity through the app's Application under
 * Robolectric; prints the texts of each screen it settles on and saves a PNG of it under target/start/.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // The port comes from the start.port system property and defaults to 0.
        val backend = BackendServer.start(Integer.getInteger("start.port", 0))
        System.setProperty("api.url", backend.baseUrl())
        AndroidKeyStoreStandIn.install()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            show(activity, "1-splash")
            // Advances the main looper's clock by three seconds, so the splash's delayed work runs
            // before the second capture.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            show(activity, "2-first-screen")
        } finally {
            backend.stop()
        }
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== $name (${activity.javaClass.simpleName}) ==")
        texts(root).forEach { println("  $it") }
        // Bitmap.createBitmap rejects a zero width or height, so a window that has not been laid
        // out is drawn into a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }

    private fun texts(view: View): List<String> = when {
        // Invisible and gone views drop their whole subtree. Blank texts are skipped, and button
        // labels are included because buttons are TextViews.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
