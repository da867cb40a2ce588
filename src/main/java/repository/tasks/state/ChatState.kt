/*
 * Declares the mutable state of a chat session. It pairs getters and setters for connection,
 * assignment, visibility and display flags, and also holds a status text, a display name, an agent
 * lookup by id and a reset.
 */
package repository.tasks.state

import l.j.a.u.a.chat.CustomerInfo

interface ChatState {

    fun isReconnecting(): Boolean

    fun setReconnecting(value: Boolean)

    fun getStatusText(): String

    fun setStatusText(value: String)

    fun isAvailable(): Boolean

    fun setAvailable(value: Boolean)

    fun isAutoAssign(): Boolean

    fun setAutoAssign(value: Boolean)

    fun isAssigned(): Boolean

    fun setAssigned(value: Boolean)

    fun getAgents(): List<CustomerInfo>

    fun getAgent(id: Int): CustomerInfo?

    fun putAgents(agents: Map<Int, CustomerInfo>)

    fun isVisible(): Boolean

    fun setVisible(value: Boolean)

    fun isPaused(): Boolean

    fun setPaused(value: Boolean)

    fun getDisplayName(): String

    fun setDisplayName(value: String)

    fun isWaitingMessageEnabled(): Boolean

    fun setWaitingMessageEnabled(value: Boolean)

    fun isEndChatEnabled(): Boolean

    fun setEndChatEnabled(value: Boolean)

    fun isUserBlocked(): Boolean

    fun setUserBlocked(value: Boolean)

    /**
     * In ChatStateStore this clears only the paused and reconnecting flags.
     */
    fun resetState()

}
