package com.midatia.international.library.core.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.midatia.international.feature.user.observe
import timber.log.Timber

/**
 * Decodes the image behind this content or file URI. An unreadable URI gives null.
 */
fun Uri.toBitmap(context: Context): Bitmap? =
    try {
        context.contentResolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        Timber.w(e, "Cannot read bitmap from $this")
        null
    }

/**
 * Shows the view when the predicate holds, else hides it with GONE.
 */
fun View.visibleOrGone(predicate: () -> Boolean) {
    visibility = if (predicate()) View.VISIBLE else View.GONE
}

/**
 * The static form of [com.midatia.international.feature.user.observe]: observes [liveData] for [owner].
 */
fun <T, L : LiveData<T>> observe(owner: LifecycleOwner, liveData: L?, body: (T) -> Unit) = owner.observe(liveData, body)
