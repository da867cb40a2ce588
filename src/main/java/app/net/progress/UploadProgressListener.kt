package app.net.progress

/** What ProgressRequestBody reports its written share (0 to 1) of the body to. */
class UploadProgressListener(@JvmField val callback: Callback) : ProgressRequestBody.ProgressListener {

    fun interface Callback {
        fun onProgress(progress: Float)
    }
}
