package com.xw.camera.sweettaste.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.xw.camera.sweettaste.app.MTMyApplication
import java.io.File
import java.io.FileOutputStream

object FileUtils {
    fun getFileByPath(filePath: String?): File {
        return File(filePath ?: "")
    }

    /** The file's bytes, or null when it can't be read. */
    fun readFileByBytes(filePath: String?): ByteArray? {
        return try {
            File(filePath ?: return null).readBytes()
        } catch (e: Exception) {
            null
        }
    }

    fun bytes2Bitmap(bytes: ByteArray?): Bitmap? {
        if (bytes == null || bytes.isEmpty()) return null
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Writes the bytes to a new video file in the cache folder. */
    fun bytes2Video(bytes: ByteArray?): File? {
        if (bytes == null) return null
        val file = File(MTMyApplication.instance.cacheDir, "video_" + System.currentTimeMillis() + ".mp4")
        file.writeBytes(bytes)
        return file
    }

    /** Saves the bitmap as a JPEG in the app's pictures folder and returns its path. */
    fun saveBitmap(bitmap: Bitmap, context: Context): String? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        dir.mkdirs()
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }

    /** Copies the video into the album through MediaStore; false when it can't be written. */
    fun saveVideoToAlbum(context: Context, videoPath: String): Boolean {
        val source = File(videoPath)
        if (!source.isFile) return false
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, source.name)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        }
        return try {
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                ?: return false
            context.contentResolver.openOutputStream(uri)?.use { out ->
                source.inputStream().use { it.copyTo(out) }
            } ?: return false
            true
        } catch (e: Exception) {
            false
        }
    }
}
