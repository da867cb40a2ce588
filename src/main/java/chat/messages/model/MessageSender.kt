/*
 * Turns outgoing chat text and files into ChatMessage objects and sends them through RemoteApi.
 * The route is chosen from each message's isDelivered and isSent flags: reply to a broadcast chat,
 * create a chat, or post to an existing chat. A file is first uploaded by a WorkManager
 * UploadWorker, whose LiveData this class observes as its own always-started LifecycleOwner.
 * Progress and failure go to per-file FileTransferListeners, and a finished upload's file info is
 * attached to every message waiting on that file name, which are then enqueued. With no network,
 * messages wait in a time-sorted queue that a polling coroutine resends, and weakly held
 * MessageListeners hear of created, sent and failed messages and received chats.
 */
package chat.messages.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.util.Log
import android.util.SparseArray

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import app.utils.asUtcDate
import app.utils.isOfflineError
import app.utils.mimeType
import chat.messages.model.ChatMessage.ChatFile
import chat.messages.model.ChatMessage.ChatFile.ChatFileBuilder
import repository.remote.api.RemoteApi

import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatResponse
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.remote.messages.NSentResponse
import com.synevik.library.utils.upload_download.UploadWorker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope and LifecycleOwner, so it can observe WorkManager LiveData
 * without a screen. The sender value is copied into every created message.
 */
class MessageSender(val context: Context, private val api: RemoteApi, private val sender: String) :
    CoroutineScope, LifecycleOwner {

    /**
     * Send jobs started while online. Completed jobs are pruned just before each new one is added.
     */
    private var pendingJobs: MutableList<Job> = mutableListOf()
    private val lifecycle = LifecycleRegistry(this)

    init {
        // Moving the registry through CREATED to STARTED makes LiveData observers registered with
        // this owner active at once. Nothing here moves it further, so an observer stays active
        // until it removes itself.
        lifecycle.currentState = Lifecycle.State.CREATED
        lifecycle.currentState = Lifecycle.State.STARTED
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycle
    }

    /**
     * Not reassigned within this class. createMessage copies it into pendingIndex only when sender
     * is "agent".
     */
    private var agentId = -1
    // While listeners are being notified, (un)registrations are deferred
    private var isNotifying = false
    private var retryCount = 0

    /**
     * Plain launch calls run on IO. enqueueMessage runs each send on Main and switches to IO only
     * around the API call.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Weak references let listeners be collected without unregistering. Every notification skips
     * cleared references through get()?, but cleared entries stay in the set.
     */
    val listeners = mutableSetOf<WeakReference<MessageListener>>()
    private val messageQueue = mutableListOf<ChatMessage>()
    /**
     * Keyed by the file name that UploadWorker reports in its progress and output data. One name
     * may have several listeners.
     */
    val fileListeners = mutableMapOf<String, MutableList<WeakReference<FileTransferListener>>>()
    /**
     * Maps a listener's getKey() to the file name it registered for, so removeFileListener can
     * find the right list from the listener alone.
     */
    private val fileNamesById = SparseArray<String>()
    /**
     * File messages waiting for or sending after their upload, by client id. forgetMessage drops
     * an entry after a successful send.
     */
    private val messagesByCid = mutableMapOf<String, ChatMessage>()
    /**
     * Client ids of all messages waiting on the same file name, so one upload serves all of them.
     */
    private val cidsByFileName = mutableMapOf<String, MutableList<String>>()
    /**
     * A name present here means its upload is under way, which stops sendFrom from starting a
     * second one. The entry is removed on failure or after a send.
     */
    private val requestIdsByFileName = mutableMapOf<String, UUID>()
    /**
     * Registrations and removals that arrive while isNotifying is true; flushPendingListeners
     * applies them. Only the latest pending listener per file name is kept.
     */
    private val pendingFileListeners = mutableMapOf<String, WeakReference<FileTransferListener>>()
    private val pendingListeners = mutableListOf<WeakReference<FileTransferListener>>()
    // Uploaded file info by the local file's path.
    private val fileInfoByName = mutableMapOf<String, ChatFile>()
    /**
     * Read by onWorkResult, where a Pair is taken as text and subject and a Uri or File as an
     * attachment.
     */
    private val workResultsByUuid = mutableMapOf<String, Any?>()

    /**
     * Each upload view holder takes the next key; see FileTransferListener.getKey.
     */
    var keyCounter = 0

    /**
     * True while listeners hear of an upload the customer cancelled.
     */
    var isCancelling = false

    /**
     * Upload work ids by file name.
     */
    val uploadWorkIds: MutableMap<String, UUID>
        get() = requestIdsByFileName

    /**
     * Returns the live list itself. Callers that change it should lock on it as this class does.
     */
    fun getMessageQueue(): MutableList<ChatMessage> = messageQueue

    /**
     * Listeners hear "upload_cancelled" once an upload was cancelled.
     */
    fun onUploadCancelled() {
        listeners.forEach { it.get()?.onError2("upload_cancelled") }
    }

    fun addListener(listener: MessageListener) {
        listeners.add(WeakReference(listener))
    }

    /**
     * A null Uri does nothing, and a Uri without a path reports "error_open_file". Otherwise the
     * Uri's path is used as a local file path for the File overload.
     */
    fun sendFrom(chatId: Int?, uri: Uri?, delivered: Boolean) {
        uri?.apply {
            val path = this.path
            val file = File(path ?: "")
            if (path == null) {
                listeners.forEach { it.get()?.onError2("error_open_file") }
                return
            }
            sendFrom(chatId, file, delivered)
        }
    }

    /**
     * Replays a stored work result for the given chat, always with delivered false. For a Pair,
     * the first element is the text and the second the subject, so a non-null second element makes
     * the message an email.
     */
    fun onWorkResult(chatId: Int?, uuid: UUID) {
        workResultsByUuid[uuid.toString()]?.apply {
            (this as? Pair<*, *>)?.also {
                sendText(chatId, it.first as String, it.second as String?, false)
            }
            if (this is Uri) {
                sendFrom(chatId, this, false)
            }
            if (this is File) {
                sendFrom(chatId, this, false)
            }
        }
    }

    /**
     * Files longer than the byte limit are rejected with "error_file_size" before any message
     * exists. Otherwise the message is announced and indexed by client id and file name. It then
     * reuses cached upload info keyed by full path, or joins an upload already running for that
     * name, or starts a new upload.
     */
    fun sendFrom(chatId: Int?, file: File?, delivered: Boolean) {
        file?.apply {
            if (this.length() > 8097152) {
                listeners.forEach { it.get()?.onError2("error_file_size") }
                return
            }
            val myMessage = createMessage(System.currentTimeMillis(), chatId, null, null, file, delivered)
            listeners.forEach { it.get()?.onMessageCreated(myMessage) }
            val fileName = this.name
            messagesByCid[myMessage.clientId] = myMessage
            if (cidsByFileName[fileName] == null) {
                cidsByFileName[fileName] = mutableListOf()
            }
            cidsByFileName[fileName]?.add(myMessage.clientId)
            // If this file was already uploaded, the stored file info is reused and no new
            // upload starts.
            if (fileInfoByName[path] != null) {
                myMessage.file = fileInfoByName[path]
                enqueueMessage(myMessage)
            } else if (requestIdsByFileName[fileName] == null) {
                val input: Data = workDataOf(
                    "filePath" to this.path,
                    "cid" to myMessage.clientId,
                    "chatId" to chatId
                )

                val work = OneTimeWorkRequestBuilder<UploadWorker>()
                    .setInputData(input)
                    .build()

                WorkManager.getInstance(context)
                    .beginWith(work)
                    .enqueue()

                // Recorded right after enqueueing, so a second send of the same name before the
                // observer runs does not start a duplicate upload.
                requestIdsByFileName[fileName] = work.id

                val workInfo = WorkManager.getInstance(this@MessageSender.context)
                        .getWorkInfoByIdLiveData(work.id)
                // Because this owner is always STARTED, the observer runs on every work update.
                // When the work reaches a finished state it removes itself, but that final update
                // is still handled below.
                workInfo.observe(this@MessageSender, Observer<WorkInfo> { info ->
                            if (info.state.isFinished) workInfo.removeObservers(this@MessageSender)
                            val output = info.outputData
                            val task = output.keyValueMap
                            // The listeners of the file name the worker reports are told of the
                            // failure. The name is then freed so a later send can upload again,
                            // while the waiting messages stay in messagesByCid and cidsByFileName.
                            if (info.state == WorkInfo.State.FAILED) {
                                val filenameKey = output.getString("fileName")
                                fileListeners[filenameKey]?.forEach {
                                    it.get()?.onFileFailed(filenameKey, true)
                                }
                                requestIdsByFileName.remove(filenameKey)
                            } else if (task.isEmpty()) {
                                // No output yet: the upload is still in progress
                                val progressData = info.progress
                                val filename = progressData.getString("fileName")
                                val progress = progressData.getFloat("progress", 0f)
                                // Registrations or removals made from inside onFileProgress are
                                // deferred, so the lists in fileListeners are not changed while
                                // being iterated. They are applied right after the loop.
                                isNotifying = true
                                fileListeners[filename]?.forEach {
                                    it.get()?.onFileProgress(filename, progress)
                                }
                                isNotifying = false
                                flushPendingListeners()
                            } else {
                                // Waiting messages are looked up by the worker's originalFilename,
                                // while the cache key is the full path captured from the enclosing
                                // file.
                                val filename = output.getString("originalFilename")
                                val fileInfo = ChatFileBuilder()
                                    .setCdnName(output.getString("cdnName"))
                                    .setExtension(output.getString("format"))
                                    .setOriginalFilename(filename)
                                    .setSize(output.getLong("bytes", 0L))
                                    .setResourceType(output.getString("mimeType"))
                                    .build()

                                // Every message waiting on this file name gets the uploaded file
                                // info and is enqueued. The info is cached so later sends of the
                                // same file skip the upload.
                                if (filename != null && fileInfo != null) {
                                    fileInfoByName[path] = fileInfo
                                    cidsByFileName[filename]
                                            ?.map { messagesByCid[it] }?.map { it ?: ChatMessage() }?.map {
                                                it.file = fileInfo
                                                it
                                            }?.forEach {
                                                enqueueMessage(it)
                                            }
                                }
                            }
                        })
            }
        }
    }

    /**
     * A null text does nothing. The message is announced to listeners before it is enqueued, so it
     * can be shown while it is still sending.
     */
    fun sendText(chatId: Int?, text: String?, subject: String?, delivered: Boolean) {
        text?.apply {
            val myMessage = createMessage(System.currentTimeMillis(), chatId, this, subject, null, delivered)
            listeners.forEach { it.get()?.onMessageCreated(myMessage) }
            enqueueMessage(myMessage)
        }
    }

    /**
     * The message type is "email" when a subject is given, with the email fields filled from the
     * text; otherwise it is "message". For a file, the local name serves as both cdn name and
     * original name. The extension is the part after the last dot, and the resource type is the
     * part of the MIME type before the slash, e.g. image/png gives image.
     */
    private fun createMessage(
            time: Long,
            chatId: Int?,
            text: String?,
            subject: String?,
            file: File?,
            delivered: Boolean
    ): ChatMessage {
        val myFile = file?.let {
            ChatFileBuilder()
                    .setCdnName(it.name)
                    .setExtension(it.name.substringAfterLast("."))
                    .setOriginalFilename(it.name)
                    .setSize(it.length())
                    .setLocalPath(it.path)
                    .setResourceType(it.name.mimeType().substringBefore("/"))
                    .build()
        }
        // A null or negative chatId means no chat exists yet. For example, chatId -1 gives
        // serverIndex -1 and isSent true, so enqueueMessage creates a chat. chatId 42 gives
        // serverIndex 42 and isSent false, so the message is posted to chat 42.
        val isNewChat = chatId == null || chatId < 0
        return ChatMessage(
                text,
                text,
                if (subject != null) text else null,
                if (subject != null) text else null,
                subject,
                if (subject != null) "email" else "message",
                sender,
                time.asUtcDate(),
                subject != null,
                myFile
        ).also {
            it.localTime = time
            it.pendingIndex = if (sender == "agent") agentId else -1
            it.serverIndex = if (isNewChat) -1 else chatId ?: -1
            it.isSent = isNewChat
            it.isDelivered = delivered
            // For file messages, the visible text becomes the file's original name.
            it.text = myFile?.originalFilename ?: it.text
        }
    }

    /**
     * The listener's key is mapped to the name, so a key reused by another listener overwrites the
     * earlier mapping.
     */
    fun addFileListener(fileName: String, listener: FileTransferListener) {
        if (isNotifying) {
            pendingFileListeners[fileName] = WeakReference(listener)
            return
        }
        fileNamesById.put(listener.getKey(), fileName)
        if (fileListeners[fileName] == null) {
            fileListeners[fileName] = mutableListOf()
        }
        fileListeners[fileName]?.add(WeakReference(listener))
    }

    /**
     * Removes this listener and any cleared references from its file's list, and drops the list
     * once it is empty. If the key has no mapped name, no list is touched.
     */
    fun removeFileListener(listener: FileTransferListener) {
        if (isNotifying) {
            pendingListeners.add(WeakReference(listener))
            return
        }
        val key = listener.getKey()
        val fileName = fileNamesById[key]
        fileListeners[fileName]?.let { list ->
            list.removeAll { it.get() == null || it.get() == listener }
            if (list.isEmpty()) {
                fileListeners.remove(fileName)
            }
        }
        fileNamesById.remove(key)
    }

    /**
     * When offline, each call adds the message to the time-sorted queue and starts its own poller.
     * When online, isDelivered replies to the broadcast chat at serverIndex; otherwise isSent
     * creates a chat, and any other message is posted to the chat at serverIndex.
     */
    fun enqueueMessage(message: ChatMessage) {
        if (!hasNetworkConnection()) {
            synchronized(messageQueue) {
                messageQueue.add(message)
                if (messageQueue.size > 1) messageQueue.sortWith(MessageComparator())
            }
            launch {
                // Waits for the connection to come back, then resends the queued messages
                while (!hasNetworkConnection()) {
                    delay(3000)
                }
                // Copying and clearing under the lock hands each queued message to a single
                // poller. Any later pollers find the queue empty.
                val toSend = synchronized(messageQueue) {
                    messageQueue.toMutableList().also { messageQueue.clear() }
                }
                toSend.forEach { enqueueMessage(it) }
            }
            return
        }
        pendingJobs.removeAll { it.isCompleted }
        pendingJobs.add(
                launch(Dispatchers.Main) {
                    try {
                        val myMessage = MessageDto(message)
                        val response: Any = if (message.isDelivered) {
                            withContext(Dispatchers.IO) {
                                api.replyBroadcastChat(message.serverIndex, hashMapOf("message" to myMessage))
                            }
                        } else if (message.isSent)
                            withContext(Dispatchers.IO) {
                                api.createChat(ChatHistory(myMessage))
                            }
                        else
                            withContext(Dispatchers.IO) {
                                api.sendChatMessage(message.serverIndex, myMessage)
                            }
                        // Chat-level calls answer with NChatResponse and plain sends with
                        // NSentResponse, and listeners get the data of whichever applies.
                        if (message.isDelivered || message.isSent) {
                            (response as NChatResponse).also { res ->
                                listeners.forEach {
                                    it.get()?.onChatReceived(res.data)
                                }
                            }
                        } else {
                            (response as NSentResponse).also { res ->
                                listeners.forEach {
                                    it.get()?.onMessageSent(res.data)
                                }
                            }
                        }
                        // Only a successful send clears the message's file bookkeeping, which also
                        // frees its file name for a new upload.
                        forgetMessage(message)
                    } catch (e: Exception) {
                        // An offline failure keeps isSent only for new chats, so the retry takes
                        // the same route as the first attempt.
                        if (e.isOfflineError()) {
                            message.isSent = message.serverIndex < 0
                            enqueueMessage(message)
                            return@launch
                        }
                        // Other failures are logged, kept in messageQueue and reported with the
                        // exception message. They are resent only when a later offline enqueue's
                        // poller drains the queue.
                        Log.e("HCMessagesSender", (e.localizedMessage) ?: "wtf?")
                        synchronized(messageQueue) { messageQueue.add(message) }
                        listeners.forEach { it.get()?.onError2(e.localizedMessage ?: "unknown error") }
                    }
                }
        )
    }

    /**
     * File bookkeeping is keyed by originalFilename, which for an uploaded file is the name the
     * worker returned.
     */
    private fun forgetMessage(message: ChatMessage) {
        val fileName = message.file?.originalFilename
        messagesByCid.remove(message.clientId)
        requestIdsByFileName.remove(fileName)
        cidsByFileName[fileName]?.removeAll { it == message.clientId }
        if (cidsByFileName[fileName]?.isEmpty() == true) {
            cidsByFileName.remove(fileName)
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    fun hasNetworkConnection(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: NetworkInfo? = cm.activeNetworkInfo
        return network != null && network.isConnected
    }

    // Applies the listener (un)registrations deferred during notification
    private fun flushPendingListeners() {
        pendingFileListeners.entries.forEach {
            val name = it.key
            val listener = it.value.get() ?: return@forEach
            addFileListener(name, listener)
        }
        pendingFileListeners.clear()
        pendingListeners.forEach {
            val listener = it.get() ?: return@forEach
            removeFileListener(listener)
        }
        pendingListeners.clear()
    }

    /**
     * Orders by message time, earliest first. Each T is cast to ChatMessage.
     */
    private class MessageComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as ChatMessage).time, (o2 as ChatMessage).time)
        }
    }

    /**
     * onError2 receives either a fixed key such as "error_file_size" or "upload_cancelled", or an
     * exception's message.
     */
    interface MessageListener {
        fun onError2(error: String)
        fun onMessageSent(message: NMessage)
        fun onMessageCreated(message: ChatMessage)
        fun onChatReceived(chat: NChatData)
    }

    /**
     * getKey must identify a listener for removeFileListener. Failures reported by this class
     * always pass isUpload true.
     */
    interface FileTransferListener {
        fun getKey(): Int
        fun onFileProgress(name: String?, progress: Float)
        fun onFileFailed(name: String?, isUpload: Boolean)
    }
}
