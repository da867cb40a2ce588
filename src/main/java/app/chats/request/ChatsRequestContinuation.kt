/*
 * Loads one page of chats for ChatsListViewModel, posting a running state first, then handing the
 * page and its request id to the callback before posting success, or posting failure.
 */
package app.chats.request

import app.chat.repository.ChatRepository
import l.j.a.u.a.chat.ChatItem
import com.synevik.library.repository.models.LoadingState

internal suspend fun ChatsListViewModel.makeChatsRequest(
    showLoader: Boolean,
    params: ChatsListViewModel.ChatListParams,
    onChatsLoaded: (Int, List<ChatItem>) -> Unit,
    requestId: Int
) {
    ChatsListViewModel.postLoadingState(this, showLoader, LoadingState(LoadingState.Status.RUNNING, key = "chats"))
    try {
        val repository: ChatRepository = this.repository
        // Integer division turns offset into a page index: offset 40 and limit 20 give page 2,
        // while a zero limit throws and lands in the catch.
        val chats = repository.getChatsPage(params.offset / params.limit, params.limit, params.status)
        onChatsLoaded(requestId, chats)
        ChatsListViewModel.postLoadingState(this, showLoader, LoadingState.success("chats"))
    } catch (e: Exception) {
        e.printStackTrace()
        // The exception is not rethrown, so callers learn of the failure only through this state.
        ChatsListViewModel.postLoadingState(this, showLoader, LoadingState(LoadingState.Status.FAILED, key = "chats", message = e.localizedMessage))
    } finally {
        // The request is over, whatever its outcome
        loadStarted = false
    }
}
