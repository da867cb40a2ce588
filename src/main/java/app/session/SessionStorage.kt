package app.session

import com.synevik.library.core.models.user.HCUser

/**
 * Persisted session state; nullable properties read back as null when nothing has been stored.
 */
interface SessionStorage {

    var user: HCUser?

    var lastChatId: Int?

    var isLastChatBroadcast: Boolean

    var deviceId: Int

    var userModelId: String?

    var userId: Int?

    var chatScreen: String?

    fun resetLastChat()
    fun resetUserModelId()

    fun clearSession(all: Boolean)

    /**
     * Remembers the chat screen that was on top (its fragment tag).
     */
    fun setTag(tag: String) {
        chatScreen = tag
    }

    /**
     * Forgets the last chat, so that the chat opens on the list next time.
     */
    fun clear() = resetLastChat()

    /**
     * Whether the last chat is a broadcast chat, for opening it again.
     */
    fun prepareBroadcast(): Boolean = isLastChatBroadcast
}
