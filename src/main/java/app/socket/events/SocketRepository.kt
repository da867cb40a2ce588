package app.socket.events

import android.util.Log
import chat.messages.read.ReadMessagesHandler
import com.google.gson.Gson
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
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * The chat's sockets and who listens to them. The server sends each event under the name of the
 * room it was subscribed to ("subscribe"/"unsubscribe" with subscriptionPayload): on the chat
 * socket customer[domain][userId].{changed, logout, chat.new, chat.changed, chat.data,
 * chat.deleted, message.new, message.edit, messages.deleted, unread-chats, unread-messages},
 * application[domain][applicationId].{settings, changed} and typingInsight[domain][chatId] for the
 * open chat; on the onliner socket onliner[domain][applicationId] (users going on- or offline).
 */
class SocketRepository(val gson: Gson) {

    var domain: String? = null
    var applicationId: Int = -1
    var token: String? = null
    var userId: Int = -1

    var initCount = 0
    var initialized = false

    /**
     * 0 disconnected, 1 connecting, 2 connected (the service socket).
     */
    @Volatile
    var connectionState = 0

    var chatSocket: Socket? = null
    var onlinerSocket: Socket? = null

    /**
     * The customer's own (service) socket, made by ChatRepository.initializeSocket.
     */
    var socket: Socket? = null

    var serviceSocket: Socket?
        get() = socket
        set(value) {
            socket = value
        }

    /**
     * The socket the customer's rooms are subscribed on.
     */
    val eventSocket: Socket?
        get() = chatSocket

    /**
     * The part of room names that names the organization.
     */
    val agentId: String?
        get() = domain

    /**
     * The number of initializations since the last logout.
     */
    var sessionId: Int
        get() = initCount
        set(value) {
            initCount = value
        }

    val listeners = CopyOnWriteArrayList<WeakReference<RegistryListener>>()

    // Written from the app's threads and read from socket.io's when it reconnects.
    private val chatRooms = CopyOnWriteArraySet<String>()
    private var chatId = -1

    /**
     * Read marks of messages are gathered per chat and reported together as onMessagesRead.
     */
    val readMessagesHandler = ReadMessagesHandler(
        listener = object : ReadMessagesHandler.ReadMessagesListener {
            override fun onMessagesSent(conversationId: Int, ids: MutableList<Int>) {
                forEachListener { it.onMessagesRead(conversationId, ids.toList()) }
            }
        }
    )

    fun isConnected() = socket?.connected() == true

    fun addListener(listener: RegistryListener) {
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: RegistryListener) {
        listeners.removeAll { it.get() == null || it.get() == listener }
    }

    fun registerListener(listener: RegistryListener) = addListener(listener)

    fun unregisterListener(listener: RegistryListener) = removeListener(listener)

    internal fun forEachListener(action: (RegistryListener) -> Unit) {
        for (listener in listeners) {
            listener.get()?.let(action)
        }
    }

    /**
     * Subscribes the customer's chat, message and count rooms on the chat socket, and the
     * application's settings rooms; the changed and logout rooms ChatRepository subscribes are
     * kept too, so that a new connection renews them all.
     */
    fun subscribeChatEvents(socket: Socket) {
        val prefix = "customer[$domain][$userId]"
        val application = "application[$domain][$applicationId]"
        chatRooms.add("$prefix.changed")
        chatRooms.add("$prefix.logout")
        subscribe(socket, "$prefix.chat.new") { ChatCreatedHandler(this, it, null, this) }
        subscribe(socket, "$prefix.chat.changed") { ChatChangedHandler(this, it, null, this) }
        subscribe(socket, "$prefix.chat.data") { ChatDataHandler(this, it, null, this) }
        subscribe(socket, "$prefix.chat.deleted") {
            SocketEventListener(this, it, NChatData::class.java) { l, chat -> l.onChatDeleted(chat) }
        }
        subscribe(socket, "$prefix.message.new") { MessageNewHandler(this, it, null, this) }
        subscribe(socket, "$prefix.message.edit") { MessageEditHandler(this, it, null, this) }
        subscribe(socket, "$prefix.messages.deleted") { MessagesDeletedHandler(this, it, null, this) }
        subscribe(socket, "$prefix.unread-chats") {
            SocketEventListener(this, it, SUnreadChatsCount::class.java) { l, data ->
                l.onUnreadChatsCount(data)
                l.onUnreadChatsCountChanged(data)
            }
        }
        subscribe(socket, "$prefix.unread-messages") {
            SocketEventListener(this, it, SUnreadMessagesCount::class.java) { l, data ->
                l.onUnreadMessagesCount(data)
                l.onUnreadMessagesCountChanged(data)
            }
        }
        subscribe(socket, "$application.settings") {
            SocketEventListener(this, it, SSettings::class.java) { l, settings ->
                l.onSettings(settings)
                l.onSettingsUpdated(settings)
                l.onSettingsChanged(settings)
            }
        }
        subscribe(socket, "$application.changed") {
            SocketEventListener(this, it, SApplicationSettings::class.java) { l, settings ->
                l.onApplicationSettings(settings)
            }
        }
    }

    /**
     * Follows who is typing in the chat now open; the room of the chat open before is left.
     */
    fun setChatId(chatId: Int) {
        val socket = chatSocket ?: return
        if (this.chatId == chatId) return
        if (this.chatId > 0) {
            unsubscribe(socket, "typingInsight[$agentId][${this.chatId}]")
        }
        this.chatId = chatId
        if (chatId > 0) {
            subscribe(socket, "typingInsight[$agentId][$chatId]") {
                SocketEventListener(this, it, TypingUser::class.java) { l, user -> l.onTyping(user) }
            }
        }
    }

    /**
     * Follows users going on- and offline.
     */
    fun subscribeOnliner(socket: Socket) {
        val room = "onliner[$domain][$applicationId]"
        socket.off(room)
        socket.on(room, SocketEventListener(this, room, SUserChanged::class.java) { l, user ->
            l.onUserChanged(user)
            l.onUserOnlineChanged(user)
        })
        socket.emit("subscribe", subscriptionPayload(this, room))
    }

    private fun subscribe(socket: Socket, room: String, listener: (String) -> Emitter.Listener) {
        socket.off(room)
        socket.on(room, listener(room))
        socket.emit("subscribe", subscriptionPayload(this, room))
        if (socket == chatSocket) chatRooms.add(room)
        Log.d("HCSocketRepository", "subscribed: $room")
    }

    fun unsubscribe(socket: Socket, room: String) {
        socket.off(room)
        socket.emit("unsubscribe", subscriptionPayload(this, room))
        chatRooms.remove(room)
        Log.d("HCSocketRepository", "unsubscribed: $room")
    }

    /**
     * Leaves every room of the chat socket, as a customer logging out must hear nothing more.
     */
    fun unsubscribeAll(socket: Socket) {
        for (room in chatRooms.toList()) {
            unsubscribe(socket, room)
        }
        chatId = -1
    }

    /**
     * A new connection of the chat socket knows none of the rooms: they are subscribed again.
     */
    fun resubscribe(socket: Socket) {
        for (room in chatRooms) {
            socket.emit("subscribe", subscriptionPayload(this, room))
        }
    }

    /**
     * Registered with SocketRepository.addListener; every method has an empty default, so each
     * listener takes the events it needs.
     */
    interface RegistryListener {
        fun onTyping(typingItem: TypingUser) {}

        /** A new message; by default handed to onMessageReceived. */
        fun onMessage(message: NMessage) = onMessageReceived(message)

        fun onMessageReceived(message: NMessage) {}

        fun onMessageUpdated(message: NMessage) {}

        fun onMessageEdited(changed: MessageSocketEdit) {}

        fun onMessagesDeleted(deleted: MessagesSocketDeleted) {}

        fun onMessagesRead(chatId: Int, messagesIds: List<Int>) {}

        fun onChatCreated(new: NChatData) {}

        /** New data of a chat; by default handed to onChatUpdated. */
        fun onChatData(chat: NChatData) = onChatUpdated(chat)

        fun onChatUpdated(new: NChatData) {}

        fun onChatDeleted(deleted: NChatData) {}

        fun onChatChanged(changed: SChatChanged) {}

        fun onUserChanged(userChangedData: SUserChanged) {}

        fun onUserOnlineChanged(userChangedData: SUserChanged) {}

        fun onCustomerChanged(userChangedData: SUserChanged) {}

        fun onUnreadChatsCount(data: SUnreadChatsCount) {}

        fun onUnreadChatsCountChanged(data: SUnreadChatsCount) {}

        fun onUnreadMessagesCount(data: SUnreadMessagesCount) {}

        fun onUnreadMessagesCountChanged(data: SUnreadMessagesCount) {}

        fun onSettings(settings: SSettings) {}

        fun onSettingsUpdated(settings: SSettings) {}

        fun onSettingsChanged(settings: SSettings) {}

        fun onApplicationSettings(message: SApplicationSettings) {}

        fun onSocketReconnected() {}

        fun onLogout() {}
    }

    companion object {
        /**
         * What "subscribe" and "unsubscribe" carry: the room, the customer's access token and the
         * application.
         */
        @JvmStatic
        fun subscriptionPayload(repository: SocketRepository, room: String): JSONObject =
            JSONObject().apply {
                put("room", room)
                put("token", repository.token ?: JSONObject.NULL)
                put("application", repository.applicationId)
            }
    }
}
