package com.synevik.library.core

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.core.models.user.HCUser

/**
 * Entry point of the support chat for the main app. The chat is not in the build yet: a call with
 * a callback answers onError that the chat is not ready, the others only log it.
 */
object SyneVik {

    const val NOT_READY = "The chat is not ready"

    // app.ui.state.StateSwitchMap reads READY as ordinal 1.
    enum class State {
        IDLE,
        READY,
        LOADING,
        HIDDEN,
        ERROR_BLOCKED_USER,
        ERROR_INITIALIZATION
    }

    fun showChatScreen(callback: Callback<Any>? = null) {
        callback?.onError(NOT_READY)
    }

    fun updateUser(user: HCUser) {
        Log.d("SyneVik", "$NOT_READY: user ${user.userId}")
    }

    fun logout() {
        Log.d("SyneVik", "$NOT_READY: nothing to sign out of")
    }

    fun showNotification(remoteMessage: RemoteMessage) {
        Log.d("SyneVik", "$NOT_READY: ${remoteMessage.data}")
    }
}
