/*
 * Asks the view model for the chats each time the view is created and feeds the adapter from four
 * observed streams. A full list replaces the rows, a single chat event inserts, moves or removes
 * one row, an online update redraws every row, and the loading state drives the placeholder. A
 * chat tap and the new-chat button both go to the activity through Callbacks; an activity that
 * does not implement it gets nothing.
 */
package app.chats.request

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.ui.base.BaseFragment
import com.synevik.library.utils.views.placeholder.PlaceholderView
import com.synevik.library.utils.views.toolbar.HCToolbarView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The customer's chats with their unread counts, kept up to date from the sockets. A tap opens a
 * chat; "new conversation" opens an empty one. The activity (Callbacks) shows the chat.
 */
class ChatsListFragment : BaseFragment(R.layout.fragment_hc_chats_list) {

    /**
     * Every parameter but chatId has a default; a null chatId opens a new conversation.
     */
    interface Callbacks {
        fun showChatFragment(
            chatId: Int?,
            agents: Set<Int>? = null,
            isClosed: Boolean = false,
            isTablet: Boolean = false,
            isBroadcastChat: Boolean = false,
            isUserHaveChats: Boolean = true,
            mediaUri: Uri? = null,
            mediaText: String? = null,
            animateFromRight: Boolean = true,
            unreadChatsCount: Int = 0
        )
    }

    private val viewModel: ChatsListViewModel by viewModel()

    /**
     * The agent is lastCommunicatedAgentId, else the last id of communicatedAgentIds, looked up in
     * the memory repository; with neither id the row has no agent. The view model is read only
     * inside these functions, on a bind or a tap.
     */
    private val adapter = ChatsListAdapter(
        agentOf = { chat ->
            (chat.lastCommunicatedAgentId ?: chat.communicatedAgentIds.lastOrNull())
                ?.let { viewModel.repository.memoryRepository.getAgent(it) }
        },
        onChatClick = { chat ->
            (activity as? Callbacks)?.showChatFragment(
                chatId = chat.id,
                agents = chat.communicatedAgentIds,
                isClosed = chat.closed,
                isBroadcastChat = chat.broadcast,
                isUserHaveChats = true,
                unreadChatsCount = viewModel.chats.count { it.unreadCount > 0 }
            )
        }
    )

    override fun setupViews() {
        val view = requireView()
        // The toolbar shows only the close button, and closing finishes the whole activity.
        view.findViewById<HCToolbarView>(R.id.hc_chats_toolbar).apply {
            setTheme(viewModel.repository.getOptions().theme)
            setTitle(getString(R.string.hc_chats_title))
            setHomeButtonVisible(false)
            setCloseButtonVisible(true)
            setMoreButtonVisible(false)
        }
        view.findViewById<RecyclerView>(R.id.hc_chats_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChatsListFragment.adapter
        }
    }

    override fun setupListeners() {
        val view = requireView()
        view.findViewById<HCToolbarView>(R.id.hc_chats_toolbar).setCloseButtonListener { activity?.finish() }
        view.findViewById<View>(R.id.hc_new_chat_button).setOnClickListener {
            (activity as? Callbacks)?.showChatFragment(chatId = null, isUserHaveChats = true)
        }
    }

    override fun observeViewModel() {
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed.
        viewModel.chatsList.observe(viewLifecycleOwner, Observer { chats ->
            adapter.setItems(chats)
        })
        // Only event code 2 removes the chat; every other code inserts or moves it.
        viewModel.chatEvents.observe(viewLifecycleOwner, Observer { (event, chat) ->
            adapter.updateItem(chat, removed = event == 2)
        })
        // Rebinding reads each agent from the repository again, so the titles and avatars pick up
        // the change.
        viewModel.onlineUpdated.observe(viewLifecycleOwner, Observer {
            adapter.notifyDataSetChanged()
        })
        viewModel.chatsLoadingState.observe(viewLifecycleOwner, Observer { state ->
            val placeholder = view?.findViewById<PlaceholderView>(R.id.hc_chats_placeholder) ?: return@Observer
            when (state.status) {
                LoadingState.Status.LOADING -> placeholder.showProgressOnly(true)
                LoadingState.Status.SUCCESS -> placeholder.showPlaceholder(false)
                LoadingState.Status.ERROR -> placeholder.showMessage(R.string.hc_error_handler_unknown)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation with the default params, including when the view is created
        // again after a return from the back stack.
        viewModel.loadChats(ChatsListViewModel.ChatListParams())
    }
}
