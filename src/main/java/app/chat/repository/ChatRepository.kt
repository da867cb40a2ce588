/*
 * Manages a customer's chat session: it opens and subscribes the socket.io connections and loads
 * chats, departments and knowledge-base articles through the remote layer. It also reads and
 * writes session, token and option storage. connectSockets fills in the domain and application id
 * and opens the chat and onliner sockets. initializeSocket then stores the token and user id,
 * opens the service socket and subscribes the chat socket to the customer's rooms, so it relies on
 * the chat socket being set first. The socket repository holds the live sockets and flags that
 * both methods share.
 */
package app.chat.repository

import app.remote.RemoteRepository
import app.domain.DomainStorage
import app.token.TokenStorage
import app.session.SessionStorage
import app.options.AppOptionsStorage
import app.options.ChatSettings
import app.socket.events.SocketRepository
import app.socket.events.ChatConnectListener
import app.socket.events.ChatDisconnectListener
import app.chat.repository.socket.ChatReconnectListener
import app.socket.events.CustomerChangedListener
import app.socket.events.CustomerLogoutListener
import app.socket.events.OnlinerConnectListener
import app.socket.events.OnlinerDisconnectListener
import app.socket.events.OnlinerReconnectListener
import app.socket.events.ServiceConnectListener
import app.socket.events.ServiceDisconnectListener
import app.socket.events.ServiceReconnectListener
import repository.tasks.state.ChatState
import chat.messages.model.MessageSender
import lib.common.base.core.extensions.strings.toInitials as getInitials
import app.util.logDebug
import l.j.a.u.a.chat.ChatItem
import l.j.a.u.a.chat.CustomerInfo
import l.j.a.u.a.department.DepartmentItem
import app.chat.ui.models.knowledge.ArticleData
import app.chat.ui.models.knowledge.KbRatingsModel
import app.di2.AppModules
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.core.options.HCOptions
import io.socket.client.IO
import io.socket.client.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds no state of its own: every call reads or writes the injected stores, and the socket work
 * leaves its results in socketRepository.
 */
class ChatRepository(
    val remoteRepository: RemoteRepository,
    val domainRepository: DomainStorage,
    val secureRepository: TokenStorage,
    val customerRepository: SessionStorage,
    val settingsRepository: AppOptionsStorage,
    private val advancedSettingsRepository: ChatSettings,
    val socketRepository: SocketRepository,
    val memoryRepository: ChatState,
    val messagesSender: MessageSender
) {

    /**
     * Cached chat state counts as available once memoryRepository reports itself assigned;
     * loadDepartments uses this to choose between the online and offline lists.
     */
    fun isCacheAvailable(): Boolean {
        return memoryRepository.isAssigned()
    }

    /**
     * Does nothing when no domain is stored, and uses -1 as the application id when there is no
     * registration data. Both sockets use the same base URL and differ only by path; forceNew
     * gives each its own connection, and only the websocket transport is allowed.
     */
    fun connectSockets() {
        val d = domainRepository.domain
        val c = secureRepository.registrationData

        val applicationId = if (c == null) -1 else c.id

        if (d != null) {
            socketRepository.domain = d
            socketRepository.applicationId = applicationId

            val url = AppModules.getSocketUrl(socketRepository.domain)

            val options = IO.Options()
            options.path = "/socket.io"
            options.forceNew = true
            options.transports = arrayOf("websocket")

            val chatSocket: Socket = IO.socket(url, options)
            // Listeners are attached before connect() so that the first connect event is not
            // missed.
            chatSocket.on("connect", ChatConnectListener(socketRepository))
            chatSocket.on("reconnect", ChatReconnectListener(chatSocket, socketRepository))
            chatSocket.on("disconnect", ChatDisconnectListener(chatSocket))
            chatSocket.connect()

            // initializeSocket later looks up this stored chat socket to subscribe the customer's
            // rooms.
            socketRepository.chatSocket = chatSocket

            val onlinerSocketUrl = AppModules.getSocketUrl(socketRepository.domain)

            val onlinerSocketOptions = IO.Options().apply {
                forceNew = true
                path = "/onliner"
                transports = arrayOf("websocket")
            }

            val onlinerSocket: Socket = IO.socket(onlinerSocketUrl, onlinerSocketOptions)
            onlinerSocket.on("connect", OnlinerConnectListener(socketRepository))
            onlinerSocket.on(
                "reconnect",
                OnlinerReconnectListener(onlinerSocket, socketRepository)
            )
            onlinerSocket.on("disconnect", OnlinerDisconnectListener(onlinerSocket))
            onlinerSocket.connect()

            socketRepository.onlinerSocket = onlinerSocket
        }
    }

    /**
     * The token may be stored as null, and the user id falls back to -1 when there is no session;
     * initCount grows on every call, skipped or not.
     */
    fun initializeSocket() {
        val accessToken = secureRepository.accessToken
        val userId = customerRepository.userId ?: -1

        socketRepository.token = accessToken?.token
        socketRepository.userId = userId
        socketRepository.initCount++

        if (socketRepository.initialized && socketRepository.isConnected() || socketRepository.userId == -1) {
            logDebug(
                "HCSocketRepository",
                "Initializing: skip init. Initializations count: ${socketRepository.initCount}"
            )
        } else {

            val url = AppModules.getSocketUrl(socketRepository.domain)

            val options = IO.Options().apply {
                forceNew = true
                path = "/service-socket.io"
                transports = arrayOf("websocket")
            }

            // Removes the listeners of any previous service socket and disconnects it before
            // replacing it, so a re-run does not leave two service sockets firing handlers.
            socketRepository.serviceSocket?.off()
            socketRepository.serviceSocket?.disconnect()

            val serviceSocket: Socket = IO.socket(url, options)
            serviceSocket.on("connect", ServiceConnectListener(socketRepository))
            serviceSocket.on(
                "reconnect",
                ServiceReconnectListener(serviceSocket, socketRepository)
            )
            serviceSocket.on("disconnect", ServiceDisconnectListener(serviceSocket))
            // The connecting state is set before connect() so it is already in place when the
            // connect listener runs.
            socketRepository.connectionState = 1
            serviceSocket.connect()

            socketRepository.serviceSocket = serviceSocket


            // Skipped entirely while connectSockets has not stored a chat socket. For domain
            // "shop" and user 42 the rooms are "customer[shop][42].changed" and
            // "customer[shop][42].logout".
            socketRepository.chatSocket?.let { socket ->
                val changedRoom = "customer[${socketRepository.domain}][${socketRepository.userId}].changed"
                // Earlier listeners for the room are removed first, so repeated initialisation
                // leaves one handler per room instead of stacking them.
                if (socket.hasListeners(changedRoom)) {
                    val subscriptionListeners = socket.listeners(changedRoom)
                    for (l in subscriptionListeners) {
                        socket.off(changedRoom, l)
                    }
                }
                socket.emit("subscribe", SocketRepository.subscriptionPayload(socketRepository, changedRoom))
                socket.on(
                    changedRoom, CustomerChangedListener(
                        socketRepository,
                        changedRoom,
                        null,
                        socketRepository
                    )
                )
                logDebug("HCSocketRepository", "subscribed: $changedRoom")

                val logoutRoom = "customer[${socketRepository.domain}][${socketRepository.userId}].logout"
                if (socket.hasListeners(logoutRoom)) {
                    val subscriptionListeners = socket.listeners(logoutRoom)
                    for (l in subscriptionListeners) {
                        socket.off(logoutRoom, l)
                    }
                }
                socket.emit("subscribe", SocketRepository.subscriptionPayload(socketRepository, logoutRoom))
                socket.on(
                    logoutRoom, CustomerLogoutListener(
                        socketRepository,
                        logoutRoom,
                        null,
                        socketRepository
                    )
                )
                logDebug("HCSocketRepository", "subscribed: $logoutRoom")

                socketRepository.subscribeChatEvents(socket)
            }

            logDebug(
                "HCSocketRepository",
                "Initializing: \ndomain: ${socketRepository.domain}\nuserId: ${socketRepository.userId}\napplicationId: ${socketRepository.applicationId}"
            )

            // Set only on this branch, so a skipped call never marks the repository initialised.
            socketRepository.initialized = true
        }
    }

    /**
     * Uses offset paging: page 2 with pageSize 100 sends offset 200. orderBy is sent even when
     * null. A blank search is left out, and so is an assignee of zero or less, such as the default
     * -1.
     */
    suspend fun getChatsPage(
        page: Int,
        pageSize: Int = 100,
        assignee: Int = -1,
        searchQuery: String? = null,
        orderBy: String? = "unread"
    ): List<ChatItem> {
        val params: HashMap<String, Any?> = HashMap()
        params["limit"] = pageSize
        params["offset"] = page * pageSize
        params["orderBy"] = orderBy
        if (!searchQuery.isNullOrBlank()) {
            params["searchQuery"] = searchQuery
        }
        if (assignee > 0) {
            params["assignee"] = assignee
        }
        val data = remoteRepository.searchChatsAsync(params)
        return data.map {
            ChatItem(it)
        }
    }

    /**
     * The store write runs on Dispatchers.IO, so a caller on the main thread does not run it
     * there.
     */
    suspend fun saveOptions(options: HCOptions) {
        withContext(Dispatchers.IO) {
            settingsRepository.options = options
        }
    }

    /**
     * Leaves the paused state unchanged when there is no session. Otherwise it asks for one chat
     * only, since it needs to know whether any exist rather than load them, and marks the state
     * paused when one comes back.
     */
    suspend fun checkCustomerHaveChats() {
        if (!userSessionExists()) {
            return
        }
        val list = getChatsPage(0, 1)
        val paused = list.isNotEmpty()
        memoryRepository.setPaused(paused)
    }

    fun updateCustomerStatus(lastChatId: Int, isBroadcast: Boolean) {
        customerRepository.lastChatId = lastChatId
        customerRepository.isLastChatBroadcast = isBroadcast
    }

    /**
     * Ratings stay null when the server sends no counts. A missing section becomes -1 and a
     * missing previewKey an empty string, while the string templates turn a null metaKeywords or
     * ogImage into the text "null".
     */
    suspend fun getKbArticle(articleId: Int): ArticleData {
        val protoModel = remoteRepository.getKbArticle(articleId)
        val ratings = protoModel.ratingsCount?.let {
            val m = KbRatingsModel()
            m.poor = it.poor
            m.average = it.average
            m.great = it.great
            m
        }

        return ArticleData(
            id = protoModel.id,
            title = protoModel.title,
            slug = protoModel.slug,
            position = protoModel.position,
            viewers = protoModel.viewers,
            section = protoModel.section ?: -1,
            category = protoModel.category,
            preview = protoModel.preview,
            author = protoModel.author,
            content = protoModel.content,
            createdAt = protoModel.createdAt,
            description = protoModel.description,
            metaDescription = protoModel.metaDescription,
            metaKeywords = "${protoModel.metaKeywords}",
            ogDescription = protoModel.ogDescription,
            ogImage = "${protoModel.ogImage}",
            ogTitle = protoModel.ogTitle,
            pageTitle = protoModel.pageTitle,
            previewKey = protoModel.previewKey ?: "",
            seoVisible = protoModel.seoVisible,
            status = protoModel.status,
            updatedAt = protoModel.updatedAt,
            ratings = ratings
        )
    }

    fun getCurrentUser() = customerRepository.user

    /**
     * Both parts are needed: a stored user id, and a device id other than the -1 that marks an
     * unregistered device.
     */
    fun userSessionExists(): Boolean {
        val userId = customerRepository.userId
        val deviceId = customerRepository.deviceId
        return userId != null && deviceId != -1
    }

    /**
     * Without registration data it returns an empty list and makes no request; the registration id
     * selects which departments are loaded.
     */
    internal suspend fun loadDepartments(): List<DepartmentItem> {
        val registration = secureRepository.registrationData ?: return emptyList()
        val data = remoteRepository.loadDepartments(
            id = registration.id,
        )
        return if (isCacheAvailable())
            data.online.map { DepartmentItem(it) }
        else
            data.offline.map { DepartmentItem(it) }
    }

    /**
     * The chat to open again: the last one the customer had open, or null.
     */
    fun prepareChatId(): Int? = customerRepository.lastChatId

    fun getLastChatId(): Int? {
        return customerRepository.lastChatId
    }

    /**
     * Returns null when no user is stored. A missing name becomes an empty string, and the
     * initials are computed from that same string.
     */
    fun getCustomerModel(): CustomerInfo? {
        val user = customerRepository.user ?: return null
        val name = user.name ?: ""
        val model = CustomerInfo()
        model.id = user.serverId
        model.name = name
        model.initials = name.getInitials()
        model.email = user.email
        return model
    }

    /**
     * Falls back to HCOptions.createDefault() when nothing has been saved, so callers never
     * receive null.
     */
    fun getOptions(): HCOptions {
        return settingsRepository.options ?: HCOptions.createDefault()
    }
    fun hasCustomerSession() = userSessionExists()

    /**
     * The chat's advanced settings.
     */
    val preferences: ChatSettings
        get() = advancedSettingsRepository

    /**
     * Where messages are sent from; its listeners hear of each message made, sent or failed.
     */
    val messageEvents: MessageSender
        get() = messagesSender

    /**
     * Registers this device for the customer in deviceOut (anew when forceUpdate), and returns
     * the customer as the server stored it.
     */
    suspend fun updateUser(deviceOut: NDeviceOut, forceUpdate: Boolean): HCUser? =
        UpdateUserCoroutine(this, deviceOut, forceUpdate)()

    /**
     * Builds an OnlinePingCoroutine over this repository and invokes it straight away.
     */
    suspend fun pingOnline() = OnlinePingCoroutine(this)()

    /**
     * Every key is turned into a string, so key 1 becomes "1". If two keys give the same string,
     * associate keeps the later entry.
     */
    suspend fun sendEvent(name: String, params: Map<*, *>) =
        sendCustomerEvent(name, params.entries.associate { it.key.toString() to it.value })
}
