package app.chats.request

import app.chat.repository.ChatRepository
import com.synevik.library.repository.models.LoadingState

/**
 * Fetches one chat page for requestId and posts RUNNING, then success or failure; loadStarted is
 * cleared on every exit, including failures.
 */
private suspend fun HCChatsListViewModel.makeChatsRequest(
    showLoader: Boolean,
    params: HCChatsListViewModel.ChatListParams,
    onChatsLoaded: (Int, List<Chat>) -> Unit,
    requestId: Int
) {
    postLoadingState(showLoader, LoadingState(LoadingState.Status.RUNNING, key = "chats"))
    try {
        val repository: ChatRepository = chatRepository
        val chats = repository.getChatsPage(params.page, params.limit, params.type, params.query)
        // The chats reach the callback before the success state is posted.
        onChatsLoaded(requestId, chats)
        postLoadingState(showLoader, LoadingState.success("chats"))
    } catch (e: Exception) {
        e.printStackTrace()
        postLoadingState(showLoader, LoadingState(LoadingState.Status.FAILED, key = "messages", message = e.localizedMessage))
    } finally {
        // The request is over, whatever its outcome
        loadStarted = false
    }
}
