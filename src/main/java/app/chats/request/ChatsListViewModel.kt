package app.chats.request

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.chat.repository.ChatRepository
import app.livedata2.SingleLiveEvent
import l.j.a.u.a.chat.ChatItem
import l.j.a.u.a.chat.CustomerInfo
import app.models.message.Message
import app.socket.events.SocketRepository
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.TypingUser
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.socket.new_api.SSettings
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.SUnreadMessagesCount
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import kotlinx.coroutines.launch

internal class ChatsListViewModel(
    context: Context,
    chatRepository: ChatRepository,
) : BaseViewModel(context, chatRepository), SocketRepository.RegistryListener {

    private val loadingState = MutableLiveData<LoadingState>()
    private val errorState = SingleLiveEvent<LoadingState>()

    /**
     * The loading of the first page of chats.
     */
    val chatsLoadingState: LiveData<LoadingState>
        get() = loadingState

    private var unreadChatsCount = 0

    private var query = ChatListParams()

    internal class ChatListParams(
        var limit: Int = 20,
        var offset: Int = 0,
        var status: Int = -1,
    ) {
        var orderBy: String? = null
    }

    val onlineUpdated = SingleLiveEvent<Boolean>()

    val chatEvents = MutableLiveData<Pair<Int, ChatItem>>()
    val chatsList = MutableLiveData<List<ChatItem>>()

    private val onlineStatus = ArrayMap<Int, Boolean>()

    val chats = mutableListOf<ChatItem>()

    var loadStarted = false

    private val chatStore: CustomerInfo? = chatRepository.getCustomerModel()

    /**
     * Notifies about online status changes.
     *
     * Events are postponed until 5 of them arrived or 5 seconds passed since the first one,
     * then the notification is posted with a delay.
     */
    private val onlineNotifier = DebouncedNotifier(runnable = Runnable {
        onlineUpdated.value = true
    })

    /**
     * Handler that carries the number of online-status changes not yet notified and the time the
     * current batch began; a time of 0 means no batch is open.
     */
    class DebouncedNotifier(
        looper: Looper = Looper.getMainLooper(),
        val runnable: Runnable,
    ) : Handler(looper) {
        var pendingCount = 0
        var firstEventTime = 0L
    }

    val chatsUpdates = ChatsUpdatesDelegate(ChatsListEventRelay(this))

    init {
        chatRepository.socketRepository.registerListener(this)
        // Seeded with the known customers, so a first report that repeats their status is not
        // counted.
        onlineStatus.putAll(chatRepository.memoryRepository.getAgents().map { Pair(it.id, it.hasAvatar) })
    }

    fun loadChats(params: ChatListParams) {
        // Only the first call loads, since nothing here resets the flag.
        if (loadStarted) {
            return
        }

        loadStarted = true

        val offset = params.offset

        launch {
            makeChatsRequest(
                showLoader = offset == 0,
                params = params,
                onChatsLoaded = { total, list ->
                    chatsList.value = list

                    if (params.offset == 0) {
                        // An offset of 0 is a first page, so the previous chats and known ids are
                        // replaced. For example, a page with 3 chats that have unread messages
                        // sets the count to 3.
                        chats.clear()
                        chatsUpdates.chatIds.clear()
                        unreadChatsCount = list.filter { it.unreadCount > 0 }.size
                    }

                    chatsUpdates.chatIds.addAll(list.map { it.id })

                    chats.addAll(list)
                },
                requestId = offset,
            )
        }
    }

    override fun onTyping(typingItem: TypingUser) {}

    override fun onMessageReceived(message: NMessage) {
        val chat = ChatItem().apply {
            // A chat id of 0 falls back to the broadcastChat id.
            id = if (message.chat != 0) {
                message.chat
            } else {
                message.broadcastChat
            }
            lastMessage = Message(
                delegate = message,
            )
            lastActivityTime = message.createdAt.timeMilliseconds

            message.agent?.let(communicatedAgentIds::add)
        }
        // Locks the delegate, as the @Synchronized submitChat does, so these calls don't
        // interleave.
        synchronized(chatsUpdates) {
            chatsUpdates.handleChat(updateChat = chat)
        }
    }

    override fun onChatCreated(new: NChatData) = chatsUpdates.submitChat(ChatItem(new))

    override fun onMessagesRead(chat: Int, messagesIds: List<Int>) {}

    override fun onUserOnlineChanged(userChangedData: SUserChanged) {
        val online = userChangedData.online
        val currentStatus = onlineStatus[userChangedData.id]
        // A repeated report of the same status doesn't count toward the batch.
        if (currentStatus != online) {
            onlineStatus[userChangedData.id] = online
            onlineNotifier.run {
                // Drops a notification still queued, so a batch posts at most one.
                removeCallbacks(runnable)

                pendingCount++

                val timeFromFirstEvent = if (firstEventTime == 0L) {
                    firstEventTime = System.currentTimeMillis()
                    0L
                } else {
                    System.currentTimeMillis() - firstEventTime
                }

                // For example, the 5th change within 5 s, or any change more than 5 s after the
                // batch began, posts the notification 5 s later and starts a new batch.
                if (pendingCount >= 5 || timeFromFirstEvent > 5000L) {
                    postDelayed(runnable, 5000L)
                    firstEventTime = 0L
                    pendingCount = 0
                }
            }
        }
    }

    override fun onUnreadChatsCount(data: SUnreadChatsCount) {
        unreadChatsCount = data.unreadChatsCount
    }

    override fun onChatChanged(changed: SChatChanged) {
        chatsUpdates.submitChat(
            ChatItem().apply {
                id = changed.id
                lastActivityTime = changed.lastMessageAt.timeMilliseconds
                changed.status?.let { status ->
                    closed = status == 5
                    agentId = changed.status
                }

                if (lastCommunicatedAgentId != null) {
                    lastCommunicatedAgentId = changed.agent
                }

                val changedLastCommunicatedAgentId = changed.lastCommunicatedAgentId

                if (changedLastCommunicatedAgentId != null) {
                    lastCommunicatedAgentId = changedLastCommunicatedAgentId.toInt()
                }
            }
        )
    }

    override fun onUserChanged(userChangedData: SUserChanged) {}

    override fun onUnreadMessagesCount(data: SUnreadMessagesCount) {
        chatsUpdates.submitChat(
            ChatItem().apply {
                id = data.chat
                // Zero unread marks the item hidden, which makes the delegate set the count to 0.
                // A nonzero count marks it selected.
                hidden = data.unreadMessagesCount == 0
                selected = data.unreadMessagesCount != 0
                unreadCount = data.unreadMessagesCount
            }
        )
    }

    override fun onChatDeleted(deleted: NChatData) = chatsUpdates.run {
        val item = ChatItem(deleted)
        synchronized(this) {
            // Event 2 reports a deletion. The delegate posts 0 and 1 for new and known chats.
            chatEvents.value = Pair(2, item)
        }
    }

    override fun onMessageEdited(changed: MessageSocketEdit) {}

    override fun onMessagesDeleted(deleted: MessagesSocketDeleted) {}

    override fun onSettingsUpdated(settings: SSettings) {}

    override fun onApplicationSettings(message: SApplicationSettings) {}

    companion object {
        @JvmStatic
        internal fun postLoadingState(
            viewModel: ChatsListViewModel,
            sendLoadingState: Boolean,
            loadingState: LoadingState,
        ) {
            // First-page loads report to loadingState and later pages to the one-shot errorState.
            // postValue allows calls off the main thread.
            if (sendLoadingState) {
                viewModel.loadingState.postValue(loadingState)
            } else {
                viewModel.errorState.postValue(loadingState)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Unregisters so the socket repository stops calling this cleared view model.
        repository.socketRepository.unregisterListener(this)
    }

    override fun onSocketReconnected() {}

    override fun onSettingsChanged(settings: SSettings) {}
}
