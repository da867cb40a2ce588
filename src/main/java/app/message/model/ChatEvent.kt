/*
 * Lists the chat event kinds; Gson reads and writes each one by its lowercase serialized name, and
 * NONE means no event. MessageClassifier also finds events by uppercasing message text and calling
 * valueOf. Each constant name must therefore stay the uppercase form of its serialized name.
 */
package app.message.model

import com.google.gson.annotations.SerializedName

enum class ChatEvent {
    @SerializedName("none")
    NONE,

    @SerializedName("conversation_closed")
    CONVERSATION_CLOSED,

    @SerializedName("conversation_reopened")
    CONVERSATION_REOPENED,

    @SerializedName("conversation_replied")
    CONVERSATION_REPLIED,

    @SerializedName("chat_transferred")
    CHAT_TRANSFERRED,

    @SerializedName("by")
    BY,

    @SerializedName("conversation_started")
    CONVERSATION_STARTED,

    @SerializedName("chat_assigned")
    CHAT_ASSIGNED,

    @SerializedName("chat_unassigned")
    CHAT_UNASSIGNED,

    @SerializedName("set_rating")
    SET_RATING,

    @SerializedName("request_rating")
    REQUEST_RATING,

    @SerializedName("transcript_sent")
    TRANSCRIPT_SENT,

    @SerializedName("client_blocked")
    CLIENT_BLOCKED,

    @SerializedName("client_unblocked")
    CLIENT_UNBLOCKED,

    @SerializedName("client_subscribed")
    CLIENT_SUBSCRIBED,

    @SerializedName("client_unsubscribed")
    CLIENT_UNSUBSCRIBED,

    @SerializedName("chat_status_changed")
    CHAT_STATUS_CHANGED,

    @SerializedName("resolution_time")
    RESOLUTION_TIME;

    /**
     * This empty companion lets extension functions be declared on ChatEvent itself.
     */
    companion object
}
