/*
 * Debounces chat changes per chat id on a Handler before pushing them into the chat list view
 * model. Each handleChat call posts a task that finds or creates a PendingUpdate, merges the
 * incoming fields into its chat and restarts a 500 ms timer. When the timer fires, the callback
 * emits the chat as event 1 if its id is already in chatIds. Otherwise it emits event 0 and
 * appends the chat to the list, then drops the pending entry. pendingUpdates is read and written
 * only inside tasks posted to the handler.
 */
package app.chats.request

import android.os.Handler
import android.util.SparseArray
import l.j.a.u.a.chat.ChatItem
import app.models.message.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ChatsUpdatesDelegate(
    private val listener: UpdateListener,
) : CoroutineScope {
    private val handler = Handler()

    /**
     * Ids of chats already delivered to the view model, kept in insertion order.
     */
    val chatIds: MutableSet<Int> by lazy { LinkedHashSet<Int>() }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    @Synchronized
    fun submitChat(chat: ChatItem) {
        if (chat.id in chatIds) {
            handleChat(newChat = chat)
        } else {
            handleChat(newChat = chat)
        }
    }

    fun handleChat(newChat: ChatItem? = null, updateChat: ChatItem? = null) {
        // Returns without posting anything when both arguments are null.
        val id = newChat?.id ?: updateChat?.id ?: return

        handler.post {
            var pendingUpdate = pendingUpdates[id]

            if (pendingUpdate == null) {
                // The listener is cast to reach the view model; the chat already in its list is
                // preferred, so merges start from that copy.
                val databaseChat = (listener as ChatsListEventRelay).viewModel.chats.find { it.id == id } ?: newChat
                pendingUpdate = if (databaseChat != null) {
                    // Once delivered, the callback unschedules its own runnable and removes its
                    // entry.
                    PendingUpdate(databaseChat) each@{ item: ChatItem ->
                        if (item.id in chatIds) {
                            (listener as ChatsListEventRelay).viewModel.chatEvents.value = Pair(1, item)
                        } else {
                            (listener as ChatsListEventRelay).viewModel.chatEvents.value = Pair(0, item)
                            (listener as ChatsListEventRelay).viewModel.repository.memoryRepository.setPaused(true)
                            (listener as ChatsListEventRelay).viewModel.chats += item
                            chatIds += item.id
                        }
                        handler.removeCallbacks(pendingUpdates[databaseChat.id])
                        pendingUpdates.remove(databaseChat.id)
                    }
                } else {
                    null
                }
            }

            if (newChat != null && pendingUpdate != null) {
                val pendingChat = pendingUpdate.chat
                // closed is copied only when an agent id is present.
                newChat.agentId?.let { agent ->
                    pendingChat.agentId = agent
                    pendingChat.closed = newChat.closed
                }
                pendingChat.communicatedAgentIds.apply {
                    // copied first, both may be the same set
                    val agentIds = newChat.communicatedAgentIds.toList()
                    clear()
                    addAll(agentIds)
                }
                newChat.lastCommunicatedAgentId?.let { agent ->
                    pendingChat.lastCommunicatedAgentId = agent.toInt()
                }
                // Non-positive times and negative counts leave the old values, e.g. an unreadCount
                // of -1 keeps the previous count.
                if (newChat.lastActivityTime > 0L) pendingChat.lastActivityTime = newChat.lastActivityTime
                if (newChat.unreadCount >= 0) pendingChat.unreadCount = newChat.unreadCount
                if (newChat.hidden) pendingChat.unreadCount = 0
                if (newChat.selected && pendingChat.unreadCount == 0) pendingChat.unreadCount++
                newChat.lastMessage?.let { lastMessage ->
                    pendingChat.lastMessage = Message(lastMessage)
                }
                pendingUpdate.chat = pendingChat
            } else if (updateChat != null) {
                // An updateChat only changes the last message of a chat that already has a pending
                // entry.
                updateChat.lastMessage?.let { lastMessage ->
                    pendingUpdate?.chat?.lastMessage = lastMessage
                }
            }

            // May store null when no chat was found.
            pendingUpdates.put(id, pendingUpdate)
            pendingUpdate?.let {
                handler.removeCallbacks(it)
                // Restarting the timer means a burst of calls less than 500 ms apart delivers only
                // the last merged state.
                handler.postDelayed(it, 500)
            }
        }
    }

    inner class PendingUpdate(
        var chat: ChatItem,
        val callback: (ChatItem) -> Unit,
    ) : Runnable {
        override fun run() {
            callback(chat)
        }
    }

    interface UpdateListener

    /**
     * Pending debounced updates keyed by chat id.
     */
    private val pendingUpdates = SparseArray<PendingUpdate>()
}
