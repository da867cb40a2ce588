/*
 * Draws an upload progress ring and a cancel button on top of a chat bubble, and listens for
 * file-transfer events from the shared MessageSender that it resolves from the library's Koin
 * container. Each holder takes a key from the sender's shared keyCounter when it is built, and
 * getKey returns that key. Binding hides the progress ring. onFileProgress shows it and sets it in
 * percent, and onFileFailed hides it and unregisters the holder. The cancel button finds the
 * upload's work id by file name, cancels that work, notifies every listener of that file and drops
 * the mapping.
 */
package chat.ui.message.holder

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.work.WorkManager
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.utils.views.HCCircularProgressBar
import lib.chat.sdk.R
import chat.messages.model.MessageSender
import app.models.messages.MessageModel as Message
import app.models.messages.MessagePosition
import app.chat.viewmodel.adapter.MessageActionListener
import app.utils.extensions.hide as hideView
import lib.common.helpers.core.extensions.views.logDebug
import app.utils.extensions.show as showView
import org.koin.core.KoinComponent

abstract class BaseLoadingViewHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionListener
) : MessageViewHolder(view, chatAreaTheme, listener), MessageSender.FileTransferListener,
    KoinComponent {

    /**
     * The lookup runs on the first getUploader call. LazyThreadSafetyMode.NONE has no locking, so
     * it holds only when a single thread reads it.
     */
    val uploaderLazy = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<MessageSender>()
    }

    /**
     * Property initializers run in declaration order, so uploaderLazy must stay above this line.
     * The post-increment gives this holder the current counter and leaves the next value for the
     * next holder: a counter at 5 gives this holder 5 and leaves 6.
     */
    var uniqueId = getUploader().keyCounter++

    val progressContainer: View = view.findViewById(R.id.hc_progress_bar_container)
    val progressBar: HCCircularProgressBar = view.findViewById(R.id.hc_progress_bar)
    val cancelButton: AppCompatImageButton = view.findViewById(R.id.hc_action_cancel)

    init {
        val retryButton: AppCompatImageButton = view.findViewById(R.id.hc_action_retry)
    }

    override fun bind(message: Message, showDate: Boolean, position: MessagePosition) {
        super.bind(message, showDate, position)

        // Holders are reused across messages, so the ring is hidden on every bind and shows again
        // only on the next progress callback.
        progressContainer.hideView()

        cancelButton.setOnClickListener {
            // Cancels the upload worker of this file and notifies its listeners
            val uploader = getUploader()
            // Reads the holder's current message at click time, not the message passed to this
            // bind.
            val fileName = this.message?.uploadInfo?.fileName
            val workId = uploader.uploadWorkIds[fileName]
            if (workId != null) {
                WorkManager.getInstance(uploader.context).cancelWorkById(workId)
                uploader.isCancelling = true
                // toList copies the listeners first, because onFileFailed in this class removes
                // the listener from the sender while the loop runs.
                uploader.fileListeners[fileName]?.toList()?.forEach {
                    it.get()?.onFileFailed(fileName, true)
                }
                uploader.uploadWorkIds.remove(fileName)
                uploader.isCancelling = false
                uploader.onUploadCancelled()
            } else {
                Log.i("HCMessagesSender", "Upload worker not found")
            }
        }
    }

    override fun getKey() = uniqueId

    override fun onFileProgress(fileName: String?, progress: Float) {
        progressContainer.showView()
        // Progress arrives as a fraction: 0.42 shows as 42.
        progressBar.setProgress(progress * 100)

        logDebug("HCBaseLoadingHolder", "wtf, progress? : ${progress * 100}")
    }

    override fun onFileFailed(fileName: String?, isUploading: Boolean) {
        progressContainer.hideView()
        getUploader().removeFileListener(this)
        message?.isUploading = false
    }

    fun getUploader() = uploaderLazy.value
    override fun getKoin() = SyneVik.koinApp.koin
}
