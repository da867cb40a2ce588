/*
 * Answers MediaStore queries by walking external storage on every call, so files a test writes
 * appear in the next query. Rows are sorted newest first and numbered from 1 in that order. An
 * "images" path keeps only picture extensions, and any selection is treated as a filter on the
 * first argument against the folder bucket. Writes and type lookups do nothing.
 */
package com.synevik.library.ui.attachments

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.Robolectric

/**
 * The device's media store (MediaStore's "media" provider, which Robolectric has not): the files on
 * the device's external storage, the newest first; under "images" only the photos, each in the
 * album (bucket) of its folder.
 */
class DeviceMediaStore : ContentProvider() {
    companion object {
        /**
         * Registers this provider under MediaStore's authority, so ContentResolver queries from
         * the code under test reach it.
         */
        fun install() {
            Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        // The check applies to any "images" segment in the path, so every images URI gets the
        // photo filter.
        val photosOnly = "images" in uri.pathSegments
        val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED))
        Environment.getExternalStorageDirectory().walk()
            .filter { it.isFile && (!photosOnly || it.extension.lowercase() in setOf("png", "jpg", "jpeg", "gif")) }
            .sortedByDescending { it.lastModified() }
            .forEachIndexed { index, file ->
                val bucket = file.parentFile!!.path.lowercase().hashCode().toString()
                // The selection text itself is ignored. Only its first argument is compared with
                // the bucket id, which is the hash of the lowercased parent path.
                if (selection == null || args?.firstOrNull() == bucket) {
                    // DATE_ADDED is in seconds, from the file's last-modified time in milliseconds
                    // divided by 1000.
                    cursor.addRow(arrayOf(index + 1, file.path, file.name, bucket, file.parentFile!!.name, file.lastModified() / 1000))
                }
            }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
