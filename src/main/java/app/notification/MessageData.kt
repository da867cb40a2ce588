/*
 * Holds one push message for display, either deserialized by Gson through the serialized names or
 * built from a Firebase RemoteMessage. The data-map constructor fills author, sender, text and
 * chat id; the notification constructor fills title, text and image URL.
 */
package app.notification

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.google.firebase.messaging.RemoteMessage
import kotlin.text.toIntOrNull

class MessageData() {

    @SerializedName(value = "type")
    var type: String? = null

    @SerializedName("silent")
    var silent: Boolean? = null

    @SerializedName("is_new_chat")
    var isNewChat: Boolean? = null

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("text")
    var text: String? = null

    var title: String? = null
    var imageUrl: String? = null

    @SerializedName("author_name")
    var authorName: String? = null

    @SerializedName("from")
    var from: String? = null

    @SerializedName("chat_id")
    var chatId: Int = 0

    constructor(remoteMessage: RemoteMessage) : this() {

        // Prefers the agent key and falls back to name when agent is absent.
        authorName =
            remoteMessage.data["agent"] as? String
                ?: remoteMessage.data["name"] as? String
        from = remoteMessage.data["agent"] as? String
        val organization = remoteMessage.data["organization"] as? String
        val avatar = remoteMessage.data["avatar"] as? String
        text = remoteMessage.data["message"] as? String
        // A missing or non-numeric chat_id becomes 0, e.g. "12a" gives 0.
        chatId = (remoteMessage.data["chat_id"] as? String)?.toIntOrNull() ?: 0
        val badge = remoteMessage.data["badge"] as? String
        badge?.toIntOrNull()
    }

    constructor(remoteMessage: RemoteMessage.Notification) : this() {
        title = remoteMessage.title
        text = remoteMessage.body
        imageUrl = remoteMessage.imageUrl?.toString()?.let { uriString ->
            Uri.parse(uriString)?.toString()
        }
    }
}
