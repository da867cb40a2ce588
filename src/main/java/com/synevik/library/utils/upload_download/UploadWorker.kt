/*
 * Runs as a WorkManager Worker. doWork blocks its background thread until the upload ends. It
 * wraps the file in a multipart request whose body reports progress as it is sent. The RemoteApi
 * is taken from the SDK's own Koin container under the "device" qualifier, and its suspend upload
 * call is driven with runBlocking. Every failure after the path has been read carries the file
 * name, so an observer can tell which upload failed.
 */
package com.synevik.library.utils.upload_download

import android.content.Context
import android.webkit.MimeTypeMap
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.net.progress.ProgressRequestBody
import app.net.progress.UploadProgressListener
import com.synevik.library.core.SyneVik
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named
import repository.remote.api.RemoteApi
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * Uploads the file at input "filePath" to the chat server (as the customer's device) and answers
 * what the server made of it: "originalFilename", "cdnName", "format", "bytes" and "mimeType".
 * While it runs, its progress holds "fileName" and "progress" (0 to 1); a failed upload answers
 * "fileName" alone.
 */
class UploadWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {

    /**
     * The container comes from SyneVik rather than Koin's global one, so the "device" RemoteApi is
     * the SDK's own.
     */
    override fun getKoin() = SyneVik.koinApp.koin

    override fun doWork(): Result {
        // With no path in the input, the worker fails without any output data.
        val file = File(inputData.getString("filePath") ?: return Result.failure())
        val failure = Data.Builder().putString("fileName", file.name).build()
        // A missing file or a directory fails at this point, before any network call.
        if (!file.isFile) return Result.failure(failure)

        // The extension is lower-cased before lookup. For example, "Report.PDF" gives "pdf", which
        // maps to "application/pdf". An unknown extension falls back to the generic binary type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "application/octet-stream"
        val body = ProgressRequestBody(
            RequestBody.create(MediaType.parse(mimeType), file),
            UploadProgressListener { progress ->
                setProgressAsync(Data.Builder().putString("fileName", file.name).putFloat("progress", progress).build())
            }
        )
        // Any exception, from the Koin lookup as well as the upload, becomes the same failure with
        // the file name.
        return try {
            val api = getKoin().get<RemoteApi>(named("device"))
            val response = runBlocking { api.uploadFile(MultipartBody.Part.createFormData("file", file.name, body)) }
            Result.success(
                Data.Builder()
                    .putString("originalFilename", file.name)
                    .putString("cdnName", response.publicId ?: response.secureUrl ?: response.url)
                    .putString("format", response.format ?: file.extension)
                    .putLong("bytes", response.bytes ?: file.length())
                    .putString("mimeType", response.resourceType ?: mimeType.substringBefore("/"))
                    .build()
            )
        } catch (e: Exception) {
            Result.failure(failure)
        }
    }
}
