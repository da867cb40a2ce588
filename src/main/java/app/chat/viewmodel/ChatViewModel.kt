/*
 * Holds the state of one open chat and hands it to the chat screen through LiveData and StateQueue
 * fields. Messages come in three ways: pages fetched by loadMessages, messages the customer sends
 * (reported back through the MessageSender listener), and socket events (through the
 * SocketRepository listener). All three end in messagesById and messageEventsLiveData. chatId
 * stays at -1 until onChatReceived sets it from the first created chat, and belongsToChat filters
 * socket events by it. Listener callbacks call launch on the view model's main-thread scope before
 * they touch LiveData, and onCleared removes both listeners and cancels the link-preview scope.
 */
package app.chat.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.chat.repository.ChatRepository
import app.chat.repository.ManualReplyCoroutine
import app.chat.repository.getMessagesPage
import app.chat.repository.loadChat
import app.chat.viewmodel.states.MessageEvent
import app.chat.viewmodel.states.StateQueue
import app.chat.viewmodel.states.ViewState
import app.models.messages.MessageModel
import app.remote.RateChatCoroutine
import app.remote.readChat
import app.remote.setManualMessageClicked
import app.remote.setManualMessageOpened
import app.socket.events.SocketRepository
import app.utils.ViewUtils
import chat.messages.model.ChatMessage
import chat.messages.model.MessageSender
import com.synevik.library.core.Callback
import com.synevik.library.core.SyneVik
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.TypingUser
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import l.j.a.u.a.chat.ChatSummary
import l.j.a.u.a.chat.CustomerInfo
import l.j.a.u.a.chat.TypingState
import l.j.a.u.a.chat.UserStatus

/**
 * The chat screen's view model: the open chat (chatId, or a new chat while it is below 0), its
 * messages page by page, live changes from the sockets, and what the customer sends.
 */
class ChatViewModel(
    context: Context,
    repository: ChatRepository,
    private val sender: MessageSender
) : BaseViewModel(context, repository), SocketRepository.RegistryListener, MessageSender.MessageListener {

    /**
     * Carries three things: whether chats exist, which chat to open and whether that chat is a
     * broadcast chat.
     */
    class ChatScreenState(val hasChats: Boolean, val chatId: Int?, val isBroadcastChat: Boolean)

    /**
     * Holds agent ids in the order they last answered. LinkedHashSet keeps insertion order and
     * never holds an id twice, so lastOrNull in currentAgent gives the latest agent.
     */
    val communicatedAgentIds: MutableSet<Int> = LinkedHashSet()

    /**
     * Set from outside this class. loadMessages shows the pre-chat form or the welcome on page 0
     * only while this is true, and onChatReceived clears it.
     */
    var preChatShown = false
    /**
     * Any value up to 0 means no chat exists yet: loadMessages, markChatAsRead and belongsToChat
     * all treat chatId <= 0 as a new chat until onChatReceived replaces it.
     */
    var chatId = -1
    /**
     * Picks the broadcast variant in loadChat, getMessagesPage and readChat, and lets
     * sendChatAction and markBroadcastOpened report to the server. onChatReceived turns it off
     * once a reply creates an ordinary chat.
     */
    var isBroadcastChat = false

    val chatLiveData = MutableLiveData<ChatSummary>()
    val messagesLiveData = MutableLiveData<List<MessageModel>>()
    /**
     * Carries events about single messages (added, updated, deleted), while messagesLiveData
     * carries whole pages.
     */
    val messageEventsLiveData = StateQueue<MessageEvent>()
    val readMessageIdsLiveData = MutableLiveData<List<Int>>()
    val messagesLoadingState = MutableLiveData<LoadingState>()
    val chatLoadingState = MutableLiveData<LoadingState>()
    /**
     * Carries both typing changes and online changes; for an online change its chatId field holds
     * an agent id, not a chat id.
     */
    internal val userStatusLiveData = MutableLiveData<TypingState>()
    val hasCustomerLiveData = MutableLiveData<Boolean>()
    val agentsLiveData = MutableLiveData<List<CustomerInfo>>()
    val unreadCountLiveData = MutableLiveData<Int>()
    /**
     * Can receive several states in one call; for example, updateStatusState posts HideOffline or
     * ShowOffline and then possibly ShowToolbarButtons.
     */
    val viewStateLiveData = StateQueue<ViewState>()

    /**
     * Link previews load here; they end with the view model.
     */
    val linkPreviewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The messages shown, by id, so that an edit keeps the rest of a message.
     */
    private val messagesById = HashMap<Int, MessageModel>()

    /**
     * True from showWelcome until the next locally created message, which then posts HideWelcome
     * once.
     */
    private var welcomeShown = false

    val chatRepository: ChatRepository
        get() = repository

    val options: HCOptions
        get() = repository.getOptions()

    /**
     * The same HCOptions as options, read from the repository again on each access.
     */
    val chatInfo: HCOptions
        get() = options

    /**
     * The toolbar's "more" button is offered while the chat can be ended.
     */
    val canShowMore: Boolean
        get() = chatId > 0 && chatLiveData.value?.status != 5

    val currentCustomer: CustomerInfo?
        get() = repository.getCustomerModel()

    /**
     * The agent who answered last in the open chat.
     */
    val currentAgent: CustomerInfo?
        get() = communicatedAgentIds.lastOrNull()?.let { getChatSummary(it) }

    init {
        // Starts from whether a session exists when the view model is built; setUser later sets it
        // to true.
        hasCustomerLiveData.value = repository.userSessionExists()
    }

    /**
     * The chat screen hears of the messages it sends from its first load on.
     */
    private fun listenToMessages() {
        // loadMessages calls this for every page, so the check against each weak reference's get()
        // keeps the view model from being added more than once.
        if (sender.listeners.none { it.get() == this }) sender.addListener(this)
    }

    /**
     * Ids that memoryRepository knows no agent for are dropped, so the list can be shorter than
     * ids.
     */
    fun getAgents(ids: Set<Int>): List<CustomerInfo> = ids.mapNotNull { getChatSummary(it) }

    /**
     * currentAgent and getAgents both resolve ids through this lookup.
     */
    fun getChatSummary(agentId: Int): CustomerInfo? = repository.memoryRepository.getAgent(agentId)

    fun isOnlineChat(): Boolean = repository.memoryRepository.isAvailable()

    fun isBrandingShown(): Boolean = repository.settingsRepository.isBrandingEnabled

    fun isRatingEnabled(): Boolean = repository.settingsRepository.isChatRatingEnabled

    fun isAuthorized(): Boolean = repository.userSessionExists()

    fun hasChats(): Boolean = repository.memoryRepository.isPaused()

    /**
     * Suspends, so callers must run it inside a coroutine; onChatChanged launches it. The chat's
     * agent ids are merged into communicatedAgentIds before the agent list is published.
     */
    suspend fun fetchChat(chatId: Int) {
        chatLoadingState.value = LoadingState(LoadingState.Status.LOADING, "messages")
        try {
            val chat = repository.loadChat(isBroadcastChat, chatId)
            communicatedAgentIds.addAll(chat.communicatedAgentIds)
            agentsLiveData.value = getAgents(communicatedAgentIds)
            chatLiveData.value = chat
            chatLoadingState.value = LoadingState.success("messages")
            updateStatusState()
        } catch (e: Exception) {
            // Any failure ends in ERROR with the exception's message, and chatLiveData keeps its
            // previous value.
            chatLoadingState.value = LoadingState(LoadingState.Status.ERROR, "messages", e.localizedMessage)
        }
    }

    /**
     * Loads a page of messages, newest first (page 0 starts over). A new chat has none: its first
     * page shows the pre-chat form to a customer the chat doesn't know yet, else the welcome.
     */
    fun loadMessages(page: Int) {
        listenToMessages()
        // A new chat has nothing to fetch, so loading ends at once with success.
        if (chatId <= 0) {
            messagesLoadingState.value = LoadingState.success("messages")
            // For example, page 0 with preChatShown true and no session gives ShowPreChat, and
            // with a session gives ShowWelcome. Any later page, or preChatShown false, posts no
            // state.
            if (page == 0 && preChatShown) {
                if (repository.userSessionExists()) showWelcome() else viewStateLiveData.value = ViewState.ShowPreChat
            }
            return
        }
        launch {
            // Only the first page shows the loading state; later pages load while the list stays
            // visible.
            if (page == 0) messagesLoadingState.value = LoadingState(LoadingState.Status.LOADING, "messages")
            try {
                val messages = repository.getMessagesPage(null, PAGE_SIZE, page, isBroadcastChat, chatId)
                // Every page, not just the first, is indexed here so that later socket edits and
                // deletes can find its messages.
                messages.forEach { messagesById[it.id] = it }
                // Holds only the page just fetched, not the pages fetched so far.
                messagesLiveData.value = messages
                messagesLoadingState.value = LoadingState.success("messages")
                // Marking the chat read, marking the broadcast opened and showing attachments
                // happen once per opening, on page 0.
                if (page == 0) {
                    markChatAsRead()
                    if (isBroadcastChat) markBroadcastOpened()
                    viewStateLiveData.value = ViewState.ShowAttachments
                }
            } catch (e: Exception) {
                messagesLoadingState.value = LoadingState(LoadingState.Status.ERROR, "messages", e.localizedMessage)
            }
        }
    }

    /**
     * The offline card follows the team's presence; a closed chat not yet rated offers the rating.
     */
    fun updateStatusState() {
        // Posted on every call, so the offline card is checked again each time fetchChat succeeds.
        viewStateLiveData.value = if (isOnlineChat()) ViewState.HideOffline else ViewState.ShowOffline
        val chat = chatLiveData.value
        // For example, status 5 with rating null and rating enabled adds ShowToolbarButtons after
        // the offline state; once a rating is set, only the offline state is posted.
        if (chat != null && chat.status == 5 && chat.rating == null && isRatingEnabled()) {
            viewStateLiveData.value = ViewState.ShowToolbarButtons
        }
    }

    fun sendMessage(message: String? = null, uriData: Uri? = null) {
        // The sender gets null for a new chat, not the -1 placeholder.
        val chat = if (chatId > 0) chatId else null
        // Blank text is skipped. Text and a file can both go out in one call, text first.
        if (message != null && message.isNotBlank()) {
            sender.sendText(chat, message, null, isBroadcastChat)
        }
        if (uriData != null) {
            sender.sendFrom(chat, uriData, isBroadcastChat)
        }
    }

    fun markChatAsRead() {
        // Copied into a local before launch, so the coroutine uses the id as it was at call time
        // even if onChatReceived changes chatId meanwhile.
        val chatId = chatId
        if (chatId <= 0) return
        launch {
            try {
                // Failures are only logged; the screen is not told.
                repository.remoteRepository.readChat(isBroadcastChat, chatId)
            } catch (e: Exception) {
                ViewUtils.log("HCChatViewModel", "read: ${e.localizedMessage}")
            }
        }
    }

    suspend fun sendChatRating(rating: Int) {
        try {
            // On success the toolbar buttons are hidden; any failure posts an Error with the key
            // error_rating.
            RateChatCoroutine(repository.remoteRepository, chatId, rating)()
            viewStateLiveData.value = ViewState.HideToolbarButtons
        } catch (e: Exception) {
            viewStateLiveData.value = ViewState.Error("error_rating")
        }
    }

    /**
     * A link opened from a proactive (broadcast) message counts as a click on it.
     */
    fun sendChatAction(action: MessageModel.Part.LinkType?, chatId: Int?) {
        // Only broadcast chats report clicks; action appears only in the log message.
        if (!isBroadcastChat) return
        // A null chatId falls back to the open chat.
        val id = chatId ?: this.chatId
        launch {
            try {
                repository.remoteRepository.setManualMessageClicked(id)
            } catch (e: Exception) {
                ViewUtils.log("HCChatViewModel", "click ($action): ${e.localizedMessage}")
            }
        }
    }

    /**
     * The customer has opened the proactive (broadcast) message.
     */
    private fun markBroadcastOpened() {
        // Captured before launch for the same reason as in markChatAsRead.
        val id = chatId
        launch {
            try {
                repository.remoteRepository.setManualMessageOpened(id)
            } catch (e: Exception) {
                ViewUtils.log("HCChatViewModel", "opened: ${e.localizedMessage}")
            }
        }
    }

    /**
     * The customer from the pre-chat form becomes the chat's user.
     */
    fun setUser(user: HCUser) {
        // Both branches launch in the view model's main-thread scope before touching LiveData,
        // whatever thread the callback runs on.
        SyneVik.updateUser(user, object : Callback<HCUser>() {
            override fun onSuccess(result: HCUser?) {
                launch {
                    hasCustomerLiveData.value = true
                    showWelcome()
                }
            }

            override fun onError(message: String) {
                launch { viewStateLiveData.value = ViewState.Error(message) }
            }
        })
    }

    private fun showWelcome() {
        // This flag is what lets onMessageCreated hide the welcome once the customer writes.
        welcomeShown = true
        viewStateLiveData.value = ViewState.ShowWelcome
    }

    /**
     * Returns false for every chat while chatId <= 0, so socket events are ignored until the chat
     * exists.
     */
    private fun belongsToChat(chat: Int) = chatId > 0 && chat == chatId

    /**
     * Sender errors reach the screen as view-state errors carrying the sender's text.
     */
    override fun onError2(error: String) {
        launch { viewStateLiveData.value = ViewState.Error(error) }
    }

    override fun onMessageCreated(message: ChatMessage) {
        launch {
            // For example, if the welcome is showing when the first message is created,
            // HideWelcome is posted and then Added; later messages skip HideWelcome.
            if (welcomeShown) {
                welcomeShown = false
                viewStateLiveData.value = ViewState.HideWelcome
            }
            // Shown as Added at once; onMessageSent later posts the server's copy as Updated.
            messageEventsLiveData.value = MessageEvent.Added(MessageModel(message))
        }
    }

    override fun onMessageSent(message: NMessage) {
        launch { showMessage(MessageModel(message), false) }
    }

    /**
     * The first message made the chat: it is the open chat from now on. A reply to a proactive
     * (broadcast) message is marked replied, and the chat it made is an ordinary chat.
     */
    override fun onChatReceived(chat: NChatData) {
        launch {
            // The type string decides: any type other than broadcastChat means the reply created
            // an ordinary chat.
            if (isBroadcastChat && chat.type != "broadcastChat") {
                // Captured before chatId is overwritten below, so ManualReplyCoroutine marks the
                // broadcast and not the new chat.
                val broadcastId = chatId
                isBroadcastChat = false
                // Runs as its own coroutine; a failure is only logged and does not stop the rest
                // of this block.
                launch {
                    try {
                        ManualReplyCoroutine(repository, broadcastId)()
                    } catch (e: Exception) {
                        ViewUtils.log("HCChatViewModel", "replied: ${e.localizedMessage}")
                    }
                }
            }
            // For example, id 0 with broadcastChatId 7 gives chatId 7, id 0 with no
            // broadcastChatId gives 0, and any other id is used as it is.
            chatId = if (chat.id == 0) chat.broadcastChatId ?: 0 else chat.id
            preChatShown = false
            // The new id is stored in the customer repository and handed to the socket repository.
            repository.customerRepository.lastChatId = chatId
            repository.socketRepository.setChatId(chatId)
            // The chat's last message, if it has one, is shown as an update rather than an
            // addition.
            chat.lastMessage?.let { showMessage(MessageModel(it), false) }
            chatLiveData.value = ChatSummary(chat)
            viewStateLiveData.value = ViewState.ShowAttachments
        }
    }

    private fun showMessage(message: MessageModel, added: Boolean) {
        messagesById[message.id] = message
        message.customerId?.let {
            // Checked before the move below, because after it the id is always in the set.
            val isNewAgent = it !in communicatedAgentIds
            // A new message moves its agent to the end, so the last id is the agent who answered last.
            if (added) communicatedAgentIds.remove(it)
            communicatedAgentIds.add(it)
            // Agents are republished only when a new id appears; a change of order alone posts
            // nothing.
            if (isNewAgent) agentsLiveData.value = getAgents(communicatedAgentIds)
        }
        messageEventsLiveData.value = if (added) MessageEvent.Added(message) else MessageEvent.Updated(message)
    }

    override fun onMessage(message: NMessage) {
        val model = MessageModel(message)
        // Messages from other chats, or any message while no chat exists, are dropped; those of
        // the open chat are shown as added.
        if (belongsToChat(model.chatId)) launch { showMessage(model, true) }
    }

    override fun onMessageEdited(changed: MessageSocketEdit) {
        if (!belongsToChat(changed.chat)) return
        launch {
            // An edit to a message that was never loaded here is dropped.
            val message = messagesById[changed.id] ?: return@launch
            val edited = MessageModel(message).apply {
                // Null text in the edit keeps the old text; the message is flagged as updated
                // either way.
                text = changed.text ?: text
                isUpdated = true
            }
            showMessage(edited, false)
        }
    }

    override fun onMessagesDeleted(deleted: MessagesSocketDeleted) {
        if (!belongsToChat(deleted.chat)) return
        launch {
            for (id in deleted.messages) {
                // A deleted id that was never loaded still gets a Deleted event, carried by an
                // empty model that has only that id.
                val message = messagesById.remove(id) ?: MessageModel().apply { this.id = id }
                messageEventsLiveData.value = MessageEvent.Deleted(message)
            }
        }
    }

    override fun onMessagesRead(chatId: Int, messagesIds: List<Int>) {
        // Read receipts for other chats are ignored.
        if (belongsToChat(chatId)) launch { readMessageIdsLiveData.value = messagesIds }
    }

    override fun onTyping(typingItem: TypingUser) {
        launch {
            userStatusLiveData.value = TypingState().apply {
                // Here chatId is the chat the typing happens in.
                chatId = typingItem.chat
                typingUser = typingItem
                status = UserStatus.TYPING
            }
        }
    }

    /**
     * An agent went on- or offline; the state carries the agent's id.
     */
    override fun onUserOnlineChanged(userChangedData: SUserChanged) {
        launch {
            userStatusLiveData.value = TypingState().apply {
                chatId = userChangedData.id
                status = if (userChangedData.online) UserStatus.ONLINE else UserStatus.OFFLINE
            }
        }
    }

    override fun onChatChanged(changed: SChatChanged) {
        // A change to the open chat fetches its summary again, which through updateStatusState
        // also refreshes the offline and rating states.
        if (belongsToChat(changed.id)) launch { fetchChat(changed.id) }
    }

    override fun onUnreadChatsCount(data: SUnreadChatsCount) {
        // Not filtered by chat; every count update is posted.
        launch { unreadCountLiveData.value = data.unreadChatsCount }
    }

    override fun onCleared() {
        // Both listener registrations end here, so neither the socket repository nor the sender
        // keeps reaching a cleared view model.
        repository.socketRepository.removeListener(this)
        ViewUtils.removeListener(sender.listeners, this)
        // This scope is separate from the base scope, so it must be cancelled here;
        // super.onCleared cancels the base one.
        linkPreviewScope.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * The number of messages loadMessages asks for per page.
         */
        const val PAGE_SIZE = 20
    }
}
