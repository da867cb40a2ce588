/*
 * This view model runs the chat SDK's start-up and keeps its public state. init saves the
 * credentials and options, then runInitialization loads application data, connects sockets,
 * registers the device for a user, and moves the state through LOADING to HIDDEN, READY or an
 * error state. Every state change goes through setState, which records the outgoing state and
 * broadcasts the new one as an HC_STATE intent. Sender and socket callbacks turn customer block
 * changes and chat or application settings into state and repository updates, and send HC_EVENTS
 * broadcasts for unread counts and messages.
 */
package app.synevik.viewmodel

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.base.BaseViewModel
import app.chat.repository.ChatRepository
import app.chat.repository.loadApplicationData
import app.chat.repository.logout
import app.chat.repository.saveInitData
import chat.messages.model.ChatMessage
import chat.messages.model.MessageSender
import app.socket.events.SocketRepository
import com.google.firebase.FirebaseApp
import com.synevik.library.core.Callback
import com.synevik.library.core.SyneVik
import com.synevik.library.core.SyneVik.State.ERROR_BLOCKED_USER
import com.synevik.library.core.SyneVik.State.ERROR_INITIALIZATION
import com.synevik.library.core.SyneVik.State.HIDDEN
import com.synevik.library.core.SyneVik.State.IDLE
import com.synevik.library.core.SyneVik.State.LOADING
import com.synevik.library.core.SyneVik.State.READY
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.local.InitModel
import com.synevik.library.repository.models.remote.customer.NDeviceAttributes
import com.synevik.library.repository.models.remote.customer.NDeviceCustomer
import com.synevik.library.repository.models.remote.customer.NDeviceCustomerData
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.customer.NDeviceOutData
import com.synevik.library.repository.models.remote.customer.NDeviceRelationships
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.TypingUser
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.socket.new_api.SSettings
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.SUnreadMessagesCount
import kotlin.coroutines.cancellation.CancellationException
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.app.NotificationManagerCompat
import org.koin.core.KoinComponent
import java.util.Locale

class SyneVikViewModel(context: Context, repository: ChatRepository) :
    BaseViewModel(context, repository),
    MessageSender.MessageListener,
    SocketRepository.RegistryListener,
    KoinComponent {

    /**
     * Holds the state in place before the latest setState call; onSettings returns to it when chat
     * leaves HIDDEN.
     */
    private var previousState = IDLE
    /**
     * Only setState writes this, so each change is also broadcast.
     */
    var state = IDLE
        private set

    /**
     * The start init launched; user updates wait for it, so that they never race it.
     */
    private var initJob: Job? = null

    /**
     * Subscribes as soon as the object is built, before init() runs.
     */
    init {
        repository.messagesSender.addListener(this)
        repository.socketRepository.addListener(this)
    }

    /**
     * Steps run in order, and each one waits for the one before it: load data on IO, connect
     * sockets, check visibility, register the device only when a user is given, report success,
     * start pinging, then settle the state. Any failure skips the remaining steps and goes to the
     * error branch.
     */
    private suspend fun runInitialization(
        user: HCUser?,
        callback: Callback<Any>?
    ) {
        setState(LOADING)
        try {
            withContext(Dispatchers.IO) {
                repository.loadApplicationData()
            }

            repository.connectSockets()

            if (!repository.memoryRepository.isVisible()) {
                setState(HIDDEN)
            }

            user?.let {
                // A non-blank userId is passed as updatePic; for example, a null or "" userId
                // gives false.
                val userIdExists = !it.userId.isNullOrBlank()
                registerDeviceOrUpdate(it, userIdExists)
                repository.initializeSocket()
            }

            callback?.onSuccess(Any())
            // Pinging runs in its own coroutine, so start-up finishes without waiting for it.
            launch {
                PingTask(this@SyneVikViewModel)()
            }

            // A hidden chat stays HIDDEN and returns to READY when it is shown again.
            if (state == HIDDEN) previousState = READY else setState(READY)
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled start is not reported as an initialization error.
            throw e
        } catch (e: Exception) {
            // The exception message serves as the error id. The "user_blocked" thrown by
            // registerDeviceOrUpdate maps to ERROR_BLOCKED_USER; any other message, or a null one,
            // gives ERROR_INITIALIZATION.
            val errorId = e.localizedMessage ?: "application: unknown error"
            Log.e("HCLog", errorId)
            e.printStackTrace()
            callback?.onError(errorId)
            setState(
                when (errorId) {
                    "user_blocked" -> ERROR_BLOCKED_USER
                    else -> ERROR_INITIALIZATION
                }
            )
        }
    }

    /**
     * Sends the device payload through updateUser on IO and throws when it returns null. When the
     * current user is blocked afterwards, it sets ERROR_BLOCKED_USER and throws "user_blocked",
     * which runInitialization turns back into the same state.
     */
    private suspend fun registerDeviceOrUpdate(
        user: HCUser? = null,
        updatePic: Boolean = false,
        callback: Callback<HCUser>? = null
    ) {
        val device = createDeviceOut(user)
        val resUser = withContext(Dispatchers.IO) {
            repository.updateUser(
                device,
                updatePic
            )
        } ?: throw Exception("Can't update user. Something went wrong.")

        if (isUserBlocked()) {
            setState(ERROR_BLOCKED_USER)
            throw Exception("user_blocked")
        }

        // A successful registration clears an earlier error; for example, an ERROR_INITIALIZATION
        // left by a failed start becomes READY.
        if (state.isError()) {
            setState(READY)
        }

        repository.checkCustomerHaveChats()
        callback?.onSuccess(resUser)
    }

    private fun setState(newState: SyneVik.State) {
        // onSettings reads previousState to leave HIDDEN; a start that ends hidden records READY
        // there directly.
        previousState = state
        state = newState

        // The broadcast is sent only when a context is present; the extra carries the new state.
        context?.run {
            val intent = Intent("HC_STATE").apply {
                putExtra("HC_STATE_TYPE", newState)
            }
            sendBroadcast(intent)
        }
    }

    /**
     * The stored user stands in when none is given. The launched job is kept in initJob so that
     * updateUser can wait for it.
     */
    fun init(
        organization: String,
        appId: Int,
        secret: String,
        user: HCUser?,
        callback: Callback<Any>?,
        options: HCOptions?
    ) {
        val initModel = InitModel(organization, appId, secret)
        val userForSelection = user ?: getCurrentUser()

        initJob = launch {
            withContext(Dispatchers.IO) {
                repository.saveInitData(initModel)
            }
            // When no options are passed, defaults are saved instead.
            repository.saveOptions(options ?: HCOptions.createDefault())
            runInitialization(userForSelection, callback)
        }
    }

    /**
     * Notifications are cancelled at once, before the logout coroutine starts. The state becomes
     * READY after both the success and the failure path.
     */
    fun logout(callback: Callback<Any>?) {
        NotificationManagerCompat.from(context).cancelAll()

        launch {
            try {
                withContext(Dispatchers.IO) {
                    repository.logout()
                }
                // With at least one Firebase app, the callback goes to FcmTokenRefresher on a new
                // thread; otherwise success is reported here with a null result.
                if (FirebaseApp.getApps(context).isNotEmpty()) {
                    Thread(FcmTokenRefresher(this@SyneVikViewModel, callback)).start()
                } else {
                    callback?.onSuccess(null)
                }
            } catch (e: Exception) {
                // A failed logout is reported to the callback as an error.
                callback?.onError(e.localizedMessage ?: "logout: unknown error")
            }
            setState(READY)
        }
    }

    private fun getCurrentUser() = repository.getCurrentUser()
    private fun isUserBlocked(): Boolean {
        return getCurrentUser()?.blocked == true
    }

    override fun getKoin() = SyneVik.koinApp.koin

    override fun onTyping(typingItem: TypingUser) {}
    override fun onSettingsUpdated(settings: SSettings) {}

    override fun onMessageCreated(data: ChatMessage) {

    }

    override fun onChatUpdated(new: NChatData) {

    }

    override fun onChatDeleted(deleted: NChatData) {

    }

    override fun onMessageUpdated(message: NMessage) {

    }

    override fun onMessageEdited(changed: MessageSocketEdit) {

    }

    override fun onMessagesDeleted(deleted: MessagesSocketDeleted) {

    }

    override fun onMessagesRead(chatId: Int, messagesIds: List<Int>) {

    }

    override fun onUserChanged(userChangedData: SUserChanged) {

    }

    /**
     * Acts only when the event carries isBlocked. It copies the flag onto the stored user and the
     * memory repository, then changes the state.
     */
    override fun onCustomerChanged(userChangedData: SUserChanged) {
        userChangedData.isBlocked?.let { isBlocked ->
            val user = repository.customerRepository.user
            user?.let {
                it.blocked = isBlocked
                repository.customerRepository.user = it
                repository.memoryRepository.setUserBlocked(isBlocked)
            }

            // For example, isBlocked false while the state is ERROR_BLOCKED_USER reruns the whole
            // initialization with the current user and no callback; false while READY changes
            // nothing more.
            when (userChangedData.isBlocked == true) {
                true -> {
                    setState(ERROR_BLOCKED_USER)
                }
                else -> {
                    if (state == ERROR_BLOCKED_USER) {
                        // restart
                        launch {
                            runInitialization(getCurrentUser(), null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the event type is broadcast; the counts in data are not attached.
     */
    override fun onUnreadChatsCountChanged(data: SUnreadChatsCount) {
        Intent("HC_EVENTS").run {
            putExtra("HC_EVENT_TYPE", SyneVik.Event.ON_UNREAD_COUNT_CHANGED)
            context?.sendBroadcast(this)
        }
    }

    override fun onUnreadMessagesCountChanged(data: SUnreadMessagesCount) {}

    override fun onChatChanged(changed: SChatChanged) {}

    /**
     * A received chat is reported under MESSAGE_SENDING with its last message's event data, or
     * null when there is none. The customer status is marked as broadcast only when the chat type
     * is "broadcastChat".
     */
    override fun onChatReceived(chatData: NChatData) {
        val data = chatData.lastMessage?.toEventData()
        track(SyneVik.Event.MESSAGE_SENDING, mapOf("data" to data))
        repository.updateCustomerStatus(
            chatData.id,
            chatData.type == "broadcastChat"
        )
    }

    override fun onMessageSent(message: NMessage) {
        val data = message.toEventData()
        track(SyneVik.Event.MESSAGE_SENDING, mapOf("data" to data))
        message?.let {
            repository.updateCustomerStatus(
                it.chat,
                it.isBroadcast()
            )
        }
    }

    /**
     * Only a fixed error string is broadcast; messageCode is not included.
     */
    override fun onError2(messageCode: String) {
        track(
            SyneVik.Event.MESSAGE_SENDING, mapOf("error" to "error_message_sending")
        )
    }

    /**
     * A logout pushed by the server takes the same path as an app-requested logout, and success
     * sets READY once more.
     */
    override fun onLogout() {
        Log.e("onLogout", "onLogout called")
        logout(object : Callback<Any>() {
            override fun onSuccess(result: Any?) {
                setState(READY)
            }

            override fun onError(errorId: String) {
                Log.e("HCLog", errorId)
            }
        })
    }

    /**
     * The visibility flag is stored before the state is checked. Example: READY, then chat
     * disabled gives HIDDEN with previousState READY; chat re-enabled then sets READY again.
     */
    override fun onSettings(settings: SSettings) {
        repository.memoryRepository.setVisible(settings.chatEnabled)
        // When chat is re-enabled, this goes back to the state recorded before it was hidden,
        // because setState stores the outgoing state in previousState.
        if (settings.chatEnabled) {
            if (state == HIDDEN) setState(previousState)
        } else if (state != HIDDEN) {
            setState(HIDDEN)
        }
    }

    /**
     * Each setting applies only when present. The "disabled" flags are inverted into the enabled
     * settings.
     */
    override fun onApplicationSettings(message: SApplicationSettings) {
        message.displayName?.let { repository.memoryRepository.setDisplayName(it) }
        message.allowFileAttachment?.let { repository.settingsRepository.isAttachmentsEnabled = it }
        message.waitingMessage?.let { repository.memoryRepository.setWaitingMessageEnabled(it) }
        message.brandingDisabled?.let { repository.settingsRepository.isBrandingEnabled = !it }
        message.endChatDisabled?.let { repository.memoryRepository.setEndChatEnabled(!it) }
    }
    /**
     * Waits for any start job first, so registration cannot interleave with init; the join returns
     * at once when there is no job or it has finished. The socket is initialized after the update
     * task.
     */
    fun updateUser(user: HCUser, callback: Callback<HCUser>?) {
        launch {
            initJob?.join()
            UpdateUserTask(this@SyneVikViewModel, user, callback)()
            repository.initializeSocket()
        }
    }

    /**
     * Registers this device with the chat server for the user (an anonymous customer when null).
     */
    suspend fun createCustomer(user: HCUser?, callback: Callback<HCUser>?) {
        registerDeviceOrUpdate(user, false, callback)
    }

    /**
     * versionName is null when the package lookup fails. The user goes into the customer data as
     * given, so a null user yields a customer with no attributes.
     */
    private fun createDeviceOut(user: HCUser?): NDeviceOut {
        val appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val attributes = NDeviceAttributes(
            fcmToken = repository.secureRepository.firebaseKeyToken,
            appVersion = appVersion,
            sdkVersion = SDK_VERSION,
            osVersion = Build.VERSION.RELEASE,
            deviceModel = Build.MODEL,
            locale = Locale.getDefault().toString()
        )
        val customer = NDeviceCustomer(NDeviceCustomerData(attributes = user))
        return NDeviceOut(NDeviceOutData(attributes = attributes, relationships = NDeviceRelationships(customer)))
    }

    /**
     * Tells the app of a chat event: Intent("HC_EVENTS") with the event as "HC_EVENT_TYPE" and the
     * data as string extras.
     */
    private fun track(event: SyneVik.Event, data: Map<String, Any?>) {
        Intent("HC_EVENTS").run {
            putExtra("HC_EVENT_TYPE", event)
            // Values are sent as strings; a null value stays null.
            data.forEach { (key, value) -> putExtra(key, value?.toString()) }
            context.sendBroadcast(this)
        }
    }

    companion object {
        /**
         * Sent to the server as sdkVersion in the device attributes.
         */
        const val SDK_VERSION = "3.0.7-beta.04"
    }
}
