/*
 * Copies the image behind a Uri into a new JPEG in the app's external Pictures folder. The Uri is
 * decoded to a Bitmap, compressed at quality 70 into memory, and then written to a temp file named
 * with a timestamp.
 */
package com.midatia.international.library.data.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.midatia.international.library.core.extension.toBitmap
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class UriParse @Inject constructor(
    @ApplicationContext
    val context: Context
) {

    fun toFile(uri: Uri): File? = try {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val file = File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
        ByteArrayOutputStream().apply {
            uri.toBitmap(context)?.compress(Bitmap.CompressFormat.JPEG, 70, this)
        }.also {
            FileOutputStream(file).use { file ->
                file.write(it.toByteArray())
            }
        }
        // If toBitmap gives null, nothing is compressed and the file stays empty, so null is
        // returned; any thrown exception also yields null.
        file.takeIf { it.length() > 0 }
    } catch (exception: Exception) {
        null
    }

}
