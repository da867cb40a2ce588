package com.synevik.library.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.di2.AppModules
import app.notification.MessageData
import app.notification.NotificationHelper
import app.synevik.viewmodel.SyneVikViewModel
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.R
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import kotlinx.coroutines.cancel
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Entry point of the support chat. init starts the chat's own Koin container (the app/di2
 * modules, apart from the app's global one) and its start: the application is loaded, the sockets
 * connected and the user registered, while state goes from LOADING to READY (or HIDDEN, or an
 * error). Every state change is also broadcast as Intent("HC_STATE") with the State as
 * "HC_STATE_TYPE".
 */
object SyneVik {

    const val NOT_INITIALIZED = "The support chat is not available"
    const val LOADING = "The support chat is still starting, please try again in a moment"
    const val HIDDEN = "The support chat is closed at the moment"
    const val BLOCKED_USER = "You can't write to the support chat"
    const val INITIALIZATION_ERROR = "The support chat could not be started"

    // app.ui.state.StateSwitchMap reads READY as ordinal 1.
    enum class State {
        IDLE,
        READY,
        LOADING,
        HIDDEN,
        ERROR_BLOCKED_USER,
        ERROR_INITIALIZATION;

        fun isReady() = this == READY

        fun isError() = this == ERROR_BLOCKED_USER || this == ERROR_INITIALIZATION
    }

    /**
     * Events broadcast to the app as Intent("HC_EVENTS") with the Event as "HC_EVENT_TYPE".
     */
    enum class Event {
        ON_UNREAD_COUNT_CHANGED,
        MESSAGE_SENDING,
        ON_ANY_OTHER_URL,
        ON_IMAGE_URL,
        SCREEN_OPENED,
        SCREEN_CLOSED
    }

    /**
     * Screens named by SCREEN_OPENED and SCREEN_CLOSED events.
     */
    enum class Screen {
        IMAGE_PREVIEW
    }

    /**
     * The chat's Koin container; chat classes that are KoinComponents return its koin.
     */
    lateinit var koinApp: KoinApplication
        private set

    private var viewModel: SyneVikViewModel? = null

    val state: State
        get() = viewModel?.state ?: State.IDLE

    /**
     * Starts the chat for the organization's application appId. With no user the one registered
     * before (if any) is used; the callback hears of the start's success or its error.
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        context: Context,
        organization: String,
        appId: Int,
        secret: String,
        user: HCUser? = null,
        callback: Callback<Any>? = null,
        options: HCOptions? = null
    ) {
        val appContext = context.applicationContext
        val viewModel = viewModel?.takeIf { it.context === appContext } ?: run {
            // A start for another Application (as each Robolectric test makes) replaces the last.
            viewModel?.let { stop(it) }
            koinApp = koinApplication {
                androidContext(appContext)
                modules(
                    listOf(
                        AppModules.networkModule,
                        AppModules.storageModule,
                        AppModules.gsonModule,
                        AppModules.serviceModule,
                        AppModules.repositoryModule,
                        AppModules.dataSourceModule
                    )
                )
            }
            SyneVikViewModel(appContext, koinApp.koin.get()).also { viewModel = it }
        }
        viewModel.init(organization, appId, secret, user, callback, options)
    }

    private fun stop(viewModel: SyneVikViewModel) {
        viewModel.cancel()
        viewModel.repository.socketRepository.run {
            listOfNotNull(chatSocket, onlinerSocket, socket).forEach {
                it.off()
                it.disconnect()
            }
        }
        koinApp.close()
        this.viewModel = null
    }

    /** The started chat; before init, null once the callback has heard so. */
    private fun started(callback: Callback<*>?): SyneVikViewModel? =
        viewModel ?: null.also { callback?.onError(NOT_INITIALIZED) }

    /**
     * Opens the chat when it is READY; otherwise the callback hears why it can't.
     */
    @JvmStatic
    @JvmOverloads
    fun showChatScreen(callback: Callback<Any>? = null) {
        val viewModel = started(callback) ?: return
        when (viewModel.state) {
            State.READY -> {
                val context = viewModel.context
                context.startActivity(
                    Intent(context, SyneVikMainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                callback?.onSuccess(null)
            }
            State.IDLE, State.LOADING -> callback?.onError(LOADING)
            State.HIDDEN -> callback?.onError(HIDDEN)
            State.ERROR_BLOCKED_USER -> callback?.onError(BLOCKED_USER)
            State.ERROR_INITIALIZATION -> callback?.onError(INITIALIZATION_ERROR)
        }
    }

    /**
     * Registers the app's user (or their new name or email) with the chat server.
     */
    @JvmStatic
    @JvmOverloads
    fun updateUser(user: HCUser, callback: Callback<HCUser>? = null) {
        started(callback)?.updateUser(user, callback)
    }

    /**
     * Ends the customer's chat session; the next user starts a new one.
     */
    @JvmStatic
    @JvmOverloads
    fun logout(callback: Callback<Any>? = null) {
        started(callback)?.logout(callback)
    }

    /**
     * Shows a chat push message as a notification titled with the agent's name; a tap opens the
     * chat screen on the message's chat ("id", as SyneVikMainActivity reads it).
     */
    @JvmStatic
    fun showNotification(remoteMessage: RemoteMessage) {
        val viewModel = viewModel ?: return
        val message = MessageData(remoteMessage)
        if (message.text.isNullOrBlank()) return
        val context = viewModel.context
        val intent = Intent(context, SyneVikMainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("id", message.chatId)
        val pendingIntent = PendingIntent.getActivity(context, message.chatId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val title = message.authorName ?: context.getString(R.string.app_name)
        NotificationHelper(context).postNotification(message, pendingIntent, title, null)
    }
}
