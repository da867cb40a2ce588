package app.message.model

import com.google.gson.annotations.SerializedName as b

/**
 * MessageClassifier looks constants up by their upper-cased names, so renaming a constant changes
 * which texts count as events. NONE marks "no event".
 */
enum class ChatEvent {
    @b("none")
    NONE,

    @b("conversation_closed")
    CONVERSATION_CLOSED,

    @b("conversation_reopened")
    CONVERSATION_REOPENED,

    @b("conversation_replied")
    CONVERSATION_REPLIED,

    @b("chat_transferred")
    CHAT_TRANSFERRED,

    @b("by")
    BY,

    @b("conversation_started")
    CONVERSATION_STARTED,

    @b("chat_assigned")
    CHAT_ASSIGNED,

    @b("chat_unassigned")
    CHAT_UNASSIGNED,

    @b("set_rating")
    SET_RATING,

    @b("request_rating")
    REQUEST_RATING,

    @b("transcript_sent")
    TRANSCRIPT_SENT,

    @b("client_blocked")
    CLIENT_BLOCKED,

    @b("client_unblocked")
    CLIENT_UNBLOCKED,

    @b("client_subscribed")
    CLIENT_SUBSCRIBED,

    @b("client_unsubscribed")
    CLIENT_UNSUBSCRIBED,

    @b("chat_status_changed")
    CHAT_STATUS_CHANGED,

    @b("resolution_time")
    RESOLUTION_TIME;

    companion object
}
