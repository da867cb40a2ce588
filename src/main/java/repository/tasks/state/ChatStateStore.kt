/*
 * Keeps chat session state in memory as plain fields behind the ChatState interface, and each
 * setter simply overwrites its field. Agents are held in a map keyed by id, so lookups go by that
 * key while listing returns the values. By default available and the waiting message start on, and
 * everything else starts off or empty.
 */
package repository.tasks.state

import androidx.collection.ArrayMap
import l.j.a.u.a.chat.CustomerInfo

class ChatStateStore: ChatState {

    private var paused = false

    private var reconnecting = false

    private var statusText: String = ""

    private var available: Boolean = true

    private var autoAssign: Boolean = false

    private var assigned: Boolean = false

    /**
     * Entries are only added or replaced. putAgents merges by id, and nothing in this class
     * removes entries, not even resetState.
     */
    private val agents: MutableMap<Int, CustomerInfo> = ArrayMap()

    private var visible: Boolean = false

    /**
     * The company name the chat shows, and whether it shows a waiting message, offers to end a
     * chat, and whether the customer is blocked: set from the application's settings.
     */
    private var displayName: String = ""

    private var waitingMessageEnabled: Boolean = true

    private var endChatEnabled: Boolean = false

    private var userBlocked: Boolean = false

    override fun isReconnecting(): Boolean = reconnecting

    override fun setReconnecting(value: Boolean) {
        reconnecting = value
    }

    override fun getStatusText() = statusText

    override fun setStatusText(value: String) {
        statusText = value
    }

    override fun isAvailable() = available

    override fun setAvailable(value: Boolean) {
        available = value
    }

    override fun isAutoAssign(): Boolean = autoAssign

    override fun setAutoAssign(value: Boolean) {
        autoAssign = value
    }

    override fun isAssigned(): Boolean = assigned

    override fun setAssigned(value: Boolean) {
        assigned = value
    }

    /**
     * Returns a new list copied from the map values, so later puts do not change a list already
     * handed out.
     */
    override fun getAgents(): List<CustomerInfo> = agents.values.toList()

    override fun putAgents(agents: Map<Int, CustomerInfo>) {
        this.agents.putAll(agents)
    }

    /**
     * Returns null for an id that was never put.
     */
    override fun getAgent(id: Int): CustomerInfo? = agents[id]

    override fun isVisible(): Boolean = visible

    override fun setVisible(value: Boolean) {
        visible = value
    }

    override fun isPaused(): Boolean = paused

    override fun setPaused(value: Boolean) {
        paused = value
    }

    override fun getDisplayName() = displayName

    override fun setDisplayName(value: String) {
        displayName = value
    }

    override fun isWaitingMessageEnabled() = waitingMessageEnabled

    override fun setWaitingMessageEnabled(value: Boolean) {
        waitingMessageEnabled = value
    }

    override fun isEndChatEnabled() = endChatEnabled

    override fun setEndChatEnabled(value: Boolean) {
        endChatEnabled = value
    }

    override fun isUserBlocked() = userBlocked

    override fun setUserBlocked(value: Boolean) {
        userBlocked = value
    }

    /**
     * Only paused and reconnecting go back to false. Agents, texts and the other flags keep their
     * values.
     */
    override fun resetState() {
        paused = false
        reconnecting = false
    }

}
