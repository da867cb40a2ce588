package app.chat.viewmodel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.pagination.EndlessScrollListener

/**
 * Older messages load page by page as the customer scrolls up the reversed list.
 */
class MessagesScrollListener(
    fragment: ChatFragment,
    layoutManager: LinearLayoutManager
) : EndlessScrollListener(layoutManager) {

    init {
        listener = { page -> fragment.chatViewModel.loadMessages(page) }
    }

    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        listener?.invoke(page)
    }
}
