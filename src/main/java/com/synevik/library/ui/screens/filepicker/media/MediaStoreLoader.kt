package com.synevik.library.ui.screens.filepicker.media

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import l.j.a.u.a.media.FileFilter
import l.j.a.u.a.media.MediaFile
import l.j.a.u.a.media.MediaFolder
import java.io.File
import java.util.concurrent.Executors

/**
 * Reads the device's photos and documents from MediaStore off the main thread and hands the
 * result to the main thread.
 */
internal object MediaStoreLoader {

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** One entry per photo album: id and name of the bucket, its newest photo, its photo count. */
    fun loadAlbums(context: Context, result: (List<MediaFolder>) -> Unit) = load(result) {
        val albums = LinkedHashMap<Int, MediaFolder>()
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null) { cursor ->
            val bucketId = cursor.string(MediaStore.Images.Media.BUCKET_ID)?.toIntOrNull() ?: return@query
            val album = albums.getOrPut(bucketId) {
                MediaFolder(bucketId, cursor.string(MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                    cursor.string(MediaStore.MediaColumns.DATA), 0)
            }
            album.itemCount++
        }
        albums.values.toList()
    }

    /** The photos of the album bucketId, newest first. */
    fun loadPhotos(context: Context, bucketId: Int, result: (List<MediaFolder>) -> Unit) = load(result) {
        val photos = mutableListOf<MediaFolder>()
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "${MediaStore.Images.Media.BUCKET_ID} = ?", arrayOf(bucketId.toString())) { cursor ->
            photos.add(MediaFolder(cursor.int(MediaStore.MediaColumns._ID),
                cursor.string(MediaStore.MediaColumns.DISPLAY_NAME), cursor.string(MediaStore.MediaColumns.DATA), 1))
        }
        photos
    }

    /** The files whose extension one of filters lists, newest first, each with its filter. */
    fun loadDocs(context: Context, filters: List<FileFilter>, result: (List<MediaFile>) -> Unit) = load(result) {
        val docs = mutableListOf<MediaFile>()
        query(context, MediaStore.Files.getContentUri("external"), null, null) { cursor ->
            val path = cursor.string(MediaStore.MediaColumns.DATA) ?: return@query
            val extension = File(path).extension.lowercase()
            val filter = filters.firstOrNull { it.extensions?.contains(extension) == true } ?: return@query
            docs.add(MediaFile(cursor.int(MediaStore.MediaColumns._ID), File(path).name, path).also {
                it.filter = filter
            })
        }
        docs
    }

    private fun <T> load(result: (T) -> Unit, work: () -> T) {
        executor.execute {
            val data = work()
            mainHandler.post { result(data) }
        }
    }

    private fun query(context: Context, uri: Uri, selection: String?, args: Array<String>?, row: (Cursor) -> Unit) {
        try {
            context.contentResolver.query(uri, null, selection, args,
                "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use { cursor ->
                while (cursor.moveToNext()) row(cursor)
            }
        } catch (e: SecurityException) {
            // Without the storage permission there is nothing to show.
        }
    }

    private fun Cursor.string(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 }?.let { getString(it) }

    private fun Cursor.int(column: String): Int =
        getColumnIndex(column).takeIf { it >= 0 }?.let { getInt(it) } ?: 0
}
