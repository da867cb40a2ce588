/*
 * Runs one chat conversation screen. onCreate reads the chat id, agent ids and flags from the
 * arguments into fields, and onViewCreated pushes them into ChatViewModel and starts the first
 * page load. From then on the fragment copies the view model's LiveData streams into a reversed
 * RecyclerView of messages, the toolbar, a typing indicator and a container for extra widgets such
 * as the offline card or the rating view. User input goes the other way: the send button, the
 * typing watcher, the attachment picker and the adapter's message callbacks call into the view
 * model, the socket or system activities. Lifecycle calls come in pairs: onAttach/onDetach for the
 * download receiver, onResume/onPause for the chat broadcast receiver and the static visibility
 * flag, while onDestroyView drops typing timers, socket listeners and the typing subscription.
 */
package app.chat.viewmodel

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.synevik.library.ui.base.BaseFragment
import com.synevik.library.ui.screens.filepicker.PickerState as PickerManager
import app.chat.viewmodel.adapter.MessageActionListener
import app.chat.viewmodel.adapter.MessagesAdapter
import app.chat.viewmodel.adapter.MessagesAdapterConfig as ViewHolderCreator
import app.chat.viewmodel.prechat.PreChatFragment
import app.chat.viewmodel.states.MessageEvent
import app.chat.viewmodel.states.ViewState
import app.chat.viewmodel.welcome.WelcomeFormFragment
import l.j.a.u.a.chat.CustomerInfo as ChatUser
import l.j.a.u.a.chat.UserStatus
import app.models.messages.MessageModel
import com.synevik.library.ui.models.preview.ImageModel as ImagePreview
import app.receivers.BaseChatReceiver
import app.utils.EnterKeyListener
import app.utils.ViewUtils
import app.utils.diff.MessagesDiffCallback
import app.utils.dialogs.DownloadDialog
import app.utils.dialogs.PermissionDialog
import app.utils.extensions.*
import app.utils.gestures.MessageFieldHandler
import app.utils.gestures.MessagesTouchListener
import app.utils.gestures.ScrollToFadeListener
import app.utils.pagination.EndlessScrollListener
import app.utils.pool.ViewPoolHolder
import app.utils.sheets.ActionsBottomSheet
import app.utils.sheets.BottomSheetItem
import app.utils.typing.TypingIndicator
import app.utils.typing.TypingWatcher
import app.video.R as VideoR
import app.video.dialog.VideoDialog
import app.video.player.VideoCenterButtonListener
import app.video.player.VideoChromeClient
import app.video.player.VideoDismissListener
import app.video.player.VideoLeftButtonListener
import app.video.player.VideoPlayer
import app.video.player.VideoRightButtonListener
import app.video.player.VideoShowListener
import app.video.player.VideoWebViewClient
import app.video.preview.ImageLoader
import app.video.preview.models.ImageModel
import chat.rating.ui.RatingView as AdditionalWidgetView
import app.widgets.decoration.DecorationHelper
import app.net.progress.ImageDownloader
import com.synevik.library.core.Callback
import com.synevik.library.core.SyneVik
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.design.HCMessageAreaTheme
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.ui.screens.filepicker.files.FilePickerActivity
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity
import com.synevik.library.utils.views.edit_text.RichEditText
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView
import com.synevik.library.utils.views.toolbar.HCAgentsView
import kotlinx.android.synthetic.main.fragment_hc_chat.*
import kotlinx.android.synthetic.main.fragment_hc_chat.view.*
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

/**
 * Implements the pre-chat callbacks, download completion and the message actions the adapter
 * raises. This is why the adapter config's listener and the download tracker's callback both point
 * back at this fragment.
 */
class ChatFragment : BaseFragment(R.layout.fragment_hc_chat), PreChatFragment.ChatActionsCallback, ImageDownloader.ImageDownloaderCallback, MessageActionListener {

    /**
     * Koin's viewModel() delegate gives a ViewModel tied to this fragment, so its LiveData values
     * and communicatedAgentIds survive when the view is recreated.
     */
    val chatViewModel: ChatViewModel by viewModel()

    /**
     * Lazy, and first read in onAttach, so the ImageDownloader is built with the attached context
     * rather than a null one.
     */
    val downloadTracker by lazy { ImageDownloader(context) }

    /**
     * Lazy because it casts messages_list.layoutManager, which must already be the
     * LinearLayoutManager that setupViews installs; reading it before that would fail the cast.
     */
    val pagingScrollListener: EndlessScrollListener by lazy {
        MessagesScrollListener(this, messages_list.layoutManager as LinearLayoutManager)
    }

    /**
     * Built eagerly, but registered only in onResume and unregistered in onPause.
     */
    private val chatReceiver: BaseChatReceiver = ChatNotificationReceiver(this)

    /**
     * Holds the adapter listener, the shared RecycledViewPool and the chat area theme that the
     * messages adapter is built from.
     */
    private val messageAdapterConfig = ViewHolderCreator()

    /**
     * -1 means no chat exists yet; onViewCreated turns any negative id into the pre-chat state.
     */
    private var chatId: Int = -1
    private var isChatClosed = false
    private var isBroadcastChat = false

    /**
     * Agent ids from the arguments, copied into the view model's set on each view creation; null
     * leaves that set empty.
     */
    private var savedAgentIds: Set<Int>? = null
    private var unreadChatsCount: Int = 0
    private var showHomeButton = false

    /**
     * Created in onViewCreated once a context is available, and nulled in onDestroyView after its
     * timers are cancelled.
     */
    private var typingIndicator: TypingIndicator? = null

    /**
     * Set only when the attached context implements ChatHost; otherwise closeChat has nobody to
     * notify.
     */
    private var chatHost: ChatHost? = null

    /**
     * Runs before the view exists, so it only prepares the view pool and copies arguments into
     * fields that onViewCreated later hands to the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        messageAdapterConfig.also { config ->
            config.listener = this

            val context = requireContext()
            // The pool is built only once per config; a second onCreate on the same config reuses
            // it.
            if (config.viewPool == null) {
                val viewPool = ViewPoolHolder(context, config)

                viewPool.creator.apply {
                    // The three preparation steps run as separate coroutines in the creator's
                    // scope, so this code does not fix the order in which they complete.
                    scope.launch { loadSpecs() }
                    scope.launch { prepareSpecs() }
                    scope.launch { prepareItems() }
                }

                // RecyclerView clears a pool that is not attached to any adapter, so attach it reflectively
                val attachMethod = RecyclerView.RecycledViewPool::class.java.getDeclaredMethod("attach")
                attachMethod.isAccessible = true
                attachMethod.invoke(viewPool)

                // Stored on the config so that setupViews can hand the same pool to messages_list.
                config.viewPool = viewPool
            }

            // Cannot be null here, because the branch above assigns the pool whenever it was
            // missing.
            val viewPool = config.viewPool!!
            // Binding runs in the config's own coroutine, so onCreate can return before it
            // finishes.
            config.launch {
                config.bind(viewPool)
            }
        }

        downloadTracker.callback = this

        // Each argument is read with a safe cast, so a missing key or a value of another type
        // falls back to the defaults below instead of throwing.
        val savedChatId: Int? = arguments?.get("chat_id") as? Int
        val savedAgentIds: Set<Int>? = arguments?.get("agents") as? Set<Int>
        val isClosed: Boolean? = arguments?.get("is_closed") as? Boolean
        arguments?.get("is_tablet") as? Boolean ?: false
        val isBroadcastChat: Boolean? = arguments?.get("is_broadcast_chat") as? Boolean
        val showHomeButton: Boolean? = arguments?.get("is_user_have_chats") as? Boolean
        val unreadChatsCount: Int? = arguments?.get("unread_chats_count") as? Int

        // A missing chat_id gives -1, which makes onViewCreated show the pre-chat form.
        val chatId = savedChatId ?: -1

        this.chatId = chatId
        this.isBroadcastChat = isBroadcastChat ?: false
        this.isChatClosed = isClosed ?: false
        this.showHomeButton = showHomeButton ?: false
        this.unreadChatsCount = unreadChatsCount ?: 0
        this.savedAgentIds = savedAgentIds

        context?.let { ViewUtils.setChatCount(it, chatId, true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The set is cleared first, so agents from a previous view do not linger when the view is
        // recreated.
        chatViewModel.communicatedAgentIds.apply {
            clear()
            savedAgentIds?.let { addAll(it) }
        }

        val chatId = this.chatId
        val isBroadcastChat = this.isBroadcastChat

        chatViewModel.run {
            // chatId < 0 covers the -1 default. For example, opening without chat_id shows the
            // pre-chat form and builds the toolbar agents from an empty set.
            preChatShown = chatId < 0

            agentsLiveData.postValue(getAgents(if (preChatShown) emptySet() else communicatedAgentIds))

            if (!preChatShown) {
                // Only a real chat is stored as the last chat and handed to the socket repository,
                // so the pre-chat state never overwrites the previous last chat.
                repository.customerRepository.lastChatId = chatId
                repository.customerRepository.isLastChatBroadcast = isBroadcastChat

                this.chatId = chatId
                this.isBroadcastChat = isBroadcastChat

                repository.socketRepository.setChatId(chatId)

                // Chat details are fetched only when none are loaded yet and the chat is not a
                // broadcast one.
                if (chatLiveData.value == null && !preChatShown && !this.isBroadcastChat) {
                    launch {
                        fetchChat(chatId)
                    }
                }
            }
        }

        // Page 0 is requested in every case. The LOADING branch of onLoadingStateChanged then
        // empties the list and resets paging before the page arrives.
        chatViewModel.loadMessages(0)

        // Seeds the toolbar badge with the count from the arguments, before any newer value
        // arrives.
        chatViewModel.unreadCountLiveData.value = unreadChatsCount

        // Applies the closed flag from the arguments now; the chatLiveData observer later
        // recomputes it from the chat's status.
        updateChatState(isChatClosed)

        chatViewModel.updateStatusState()

        context?.let { context ->
            val theme = chatViewModel.chatInfo.theme

            // A toolbar-specific background takes priority over the main color, and the typing
            // text gets a color that contrasts with whichever of the two is used.
            val mainColor = theme.toolbarArea.backgroundColor ?: theme.mainColor

            typingIndicator = TypingIndicator(
                    context,
                    TypingStatusListener(this),
                    foregroundColor = mainColor.colorValue(context).contrastColor()
            )
        }
    }

    /**
     * Only states tagged "messages" change the UI here; states with other tags only reach the base
     * class.
     */
    override fun onLoadingStateChanged(state: LoadingState) {
        super.onLoadingStateChanged(state)

        when (state.status) {
            LoadingState.Status.LOADING -> {
                if (state.tag == "messages") {
                    // Removing all items and notifying the removed range keeps the adapter count
                    // in step with the RecyclerView. For example, 30 items give
                    // notifyItemRangeRemoved(0, 30).
                    getMessagesAdapter()?.let { adapter ->
                        val size = adapter.items.size
                        adapter.items.clear()
                        adapter.notifyItemRangeRemoved(0, size)
                    }

                    // Resets the paging listener to page 0 and marks a load as in progress, so
                    // page counting restarts against the empty list.
                    pagingScrollListener.apply {
                        currentPage = 0
                        previousTotalItemCount = 0
                        loading = true
                    }

                    placeholder.showProgressOnly(true)
                }
            }

            LoadingState.Status.SUCCESS -> {
                if (state.tag == "messages") {
                    placeholder.showProgressOnly(false)

                    // Fades the list in over 220 ms once the first page has loaded.
                    messages_list.animateIn(220L)
                }
            }

            LoadingState.Status.ERROR -> {
                if (state.tag == "messages") {
                    placeholder.showMessage(R.string.hc_error_handler_unknown)
                }
            }

            else -> {
            }
        }
    }

    override fun setupViews() {
        // Starts each view setup with an empty widget container, so views left by a previous setup
        // are not kept.
        hc_additional_widgets_container.removeAllViews()

        toolbar_view.apply {
            setTheme(chatViewModel.chatInfo.theme)

            setHomeButtonListener { closeChat() }
            setCloseButtonListener { }
            setMoreButtonListener { }

            setMoreButtonVisible(false)
            // The home button appears only when the is_user_have_chats argument was true.
            setHomeButtonVisible(showHomeButton)

            setTeamOnline(chatViewModel.isOnlineChat())
        }

        hc_branding_view.apply {
            setBrandingTheme(chatViewModel.chatInfo.theme)

            setVisible(chatViewModel.isBrandingShown())

            setOnClickListener {
                // Taps count only when the branding view is fully opaque. ScrollToFadeListener
                // fades it during scrolling, so a partly faded banner ignores taps.
                if (it.alpha == 1f)
                    openLinkInBrowser("https://synevik.com/?utm_chatState=synevik-state-chat&utm_source=HC_chat&utm_medium=HC_Android_SDK&utm_term=app_link&utm_campaign=powered_by_link_in_chat")
            }
        }

        buttonAttachments.setOnClickListener {
            // Without both storage permissions, the picker opens only after the user grants them,
            // through request code 2020 in onRequestPermissionsResult.
            if (hasStoragePermissions())
                showAttachmentPicker()
            else {
                requestStoragePermission(2020)
            }
        }
        getSendButton().setOnClickListener {
            // Surrounding whitespace is trimmed before sending, so "  hi " is sent as "hi". Null
            // text sends nothing, and the field is cleared only after a send.
            val message = edtMsg.text?.toString()?.trim()

            if (message != null) {
                chatViewModel.sendMessage(message = message)

                edtMsg.text?.clear()
            }
        }

        fab_down.setOnClickListener {
            // With reverseLayout set below, position 0 sits at the bottom of the list, so this
            // scrolls to the bottom edge.
            messages_list.smoothScrollToPosition(0)
        }

        // Prepare message adapter
        val chatArea = chatViewModel.chatInfo.theme.chatArea

        messages_list.apply {
            // reverseLayout = true places item 0 at the bottom and later positions above it, so
            // pages appended to the end of items appear higher up in the list.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)

            val messageAdapter = MessagesAdapter(
                    messages_list,
                    chatViewModel.isBrandingShown(),
                    messageAdapterConfig
            )

            adapter = messageAdapter

            val inputHandler = MessageFieldHandler(this@ChatFragment.edtMsg, null)

            setOnTouchListener(MessagesTouchListener(this, inputHandler))

            // The synthetic lookup can yield null, so the fade listener is added only when the
            // branding view exists.
            val brandingView: View? = this@ChatFragment.hc_branding_view
            val fadeBranding = chatViewModel.isBrandingShown()
            if (brandingView != null) {
                addOnScrollListener(ScrollToFadeListener(this, fadeBranding, brandingView))
            }

            // With no item animator, the range notifications made by the observers apply without
            // animation.
            itemAnimator = null

            addItemDecoration(DecorationHelper(messageAdapter, true, true))

            // Added after layoutManager is assigned above, because the lazy initializer of
            // pagingScrollListener casts that layout manager.
            addOnScrollListener(pagingScrollListener)

            // Uses the pool that was prepared and attached in onCreate, so views created ahead of
            // time can be reused by this list.
            setRecycledViewPool(messageAdapterConfig.viewPool)
        }

        // Posted so that the initial scroll runs after the list has been laid out with its
        // adapter.
        messages_list.post(InitialScrollRunnable(this))

        fab_down.attach(messages_list)

        messageAdapterConfig.chatAreaTheme = chatArea

        // The watcher reports typing, which is emitted to the socket, and whether sending is
        // allowed, which toggles the send button.
        edtMsg.addTextChangedListener(TypingWatcher(listener = object : TypingWatcher.TypingCallback {
            override fun onTyping(isTyping: Boolean) {
                if (isTyping) {
                    val viewModel = chatViewModel
                    val text = edtMsg.text?.toString()

                    // Nothing is emitted in the pre-chat state, when the preferences disable
                    // typing, or before a customer is known.
                    if (!viewModel.preChatShown && !viewModel.repository.preferences.isTypingDisabled()) {
                        val customer = viewModel.currentCustomer

                        if (customer != null) {
                            val socketRepository = viewModel.repository.socketRepository
                            val chatId = viewModel.chatId

                            // For example, agentId 7 and chatId 42 give the event id
                            // typingInsight[7][42], with the customer's id, name, avatar and the
                            // current draft text as its data.
                            val typingEvent = mapOf(
                                    "event_id" to "typingInsight[${socketRepository.agentId}][$chatId]",
                                    "event_data" to mapOf(
                                            "user" to mapOf(
                                                    "type" to "customer",
                                                    "id" to customer.id,
                                                    "name" to customer.name,
                                                    "avatar" to customer.avatarUrl
                                            ),
                                            "messageText" to text
                                    )
                            )
                            socketRepository.socket?.emit("message", JSONObject(typingEvent))

                            ViewUtils.log("HCSocketRepository", "you are typing: $typingEvent")

                            // A second event on typingInsight[7].changed carries only the chat id.
                            // onDestroyView unsubscribes the per-chat key that is built the same
                            // way.
                            val changedEvent = mapOf(
                                    "event_id" to "typingInsight[${socketRepository.agentId}].changed",
                                    "event_data" to mapOf("chat" to chatId)
                            )
                            socketRepository.socket?.emit("message", JSONObject(changedEvent))
                        }
                    }
                }
            }

            override fun onEnabled(isEnabled: Boolean) {
                // Toggles whichever send view getSendButton picks for the theme, which is the same
                // view that applyTheme makes visible.
                getSendButton().isEnabled = isEnabled
            }
        }))

        edtMsg.setListener(object : RichEditText.Listener {})

        message_area.setOnClickListener {
            edtMsg.requestFocus()
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so the observers stop when the view is
     * destroyed and are registered again for a new view.
     */
    override fun observeViewModel() {
        chatViewModel.chatLiveData.observe(viewLifecycleOwner, Observer { chat ->
            if (chat != null) {
                // Status 5 marks a closed chat
                isChatClosed = chat.status == 5

                chat.customer.name?.isBlank()

                // Runs on every chat update, so a chat that closes while the screen is open
                // switches to the closed layout.
                updateChatState(isChatClosed)

                // Called on every chat update. handlePendingMedia removes each argument once it is
                // sent, so shared text or media goes out only once.
                handlePendingMedia()
            }
        })

        chatViewModel.messagesLiveData.observe(viewLifecycleOwner, Observer { messages ->
            getMessagesAdapter()?.let { adapter ->
                val callback = MessagesDiffCallback(adapter.items, adapter.items + messages)

                // The new list is the old one with the page appended, so the diff amounts to the
                // added tail. For example, 20 items plus 10 messages give an insertion at
                // positions 20 to 29.
                val diff = DiffUtil.calculateDiff(callback)

                val items = ArrayList(adapter.items)

                val startPosition = items.size

                items.addAll(messages)
                adapter.notifyItemRangeChanged(startPosition, items)

                // adapter.items is replaced before the diff is dispatched, so the adapter already
                // reports the new count when the insertions are notified.
                adapter.items.clear()
                adapter.items.addAll(items)

                diff.dispatchUpdatesTo(adapter)
            }
        })
        chatViewModel.messageEventsLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (event is MessageEvent.Added) {
                getMessagesAdapter()?.updateItem(event.message)

                // Each new message that arrives while the screen is observing marks the chat as
                // read.
                chatViewModel.markChatAsRead()

                // Posted to the list's queue, so it runs after the adapter change above has been
                // handled.
                messages_list.post(MessageAddedRunnable(this))
            } else if (event is MessageEvent.Updated)
                getMessagesAdapter()?.updateItem(event.message)
            else if (event is MessageEvent.Deleted) {
                getMessagesAdapter()?.also {
                    val message = event.message

                    // The bounds check below ignores a delete for a message that was not found or
                    // lies out of range.
                    val index = it.indexOf(message, it.items)

                    ViewUtils.log("MessagesChanges", "delete: index ($index), ${it.getItemInfo(index)}")

                    if (index >= 0 && index < it.itemCount) {
                        it.items.removeAt(index)

                        it.notifyItemRemoved(index)

                        val items = ArrayList(it.items)

                        // The position of the removed item and the position before it are both
                        // re-notified, so the two neighbours that now meet are bound again.
                        it.notifyItemRangeChanged(index, items)
                        it.notifyItemRangeChanged(index - 1, items)

                        it.setItems(items)
                    }
                }
            }
        })
        chatViewModel.readMessageIdsLiveData.observe(viewLifecycleOwner, Observer { messagesIds ->
            getMessagesAdapter()?.also {
                val items = ArrayList(it.items)

                val messages = items.size

                for (i in 0 until messages) {
                    val message = items[i]

                    if (messagesIds.contains(message.id)) {
                        // Each matching entry is swapped in place for a new MessageModel built
                        // from it with isRead set. The list keeps its order and length, and
                        // setItems sees a different object at that index.
                        items.removeAt(i)
                        items.add(i, MessageModel(message).apply { isRead = true })
                    }
                }

                it.setItems(items)
            }
        })
        chatViewModel.messagesLoadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            onLoadingStateChanged(loadingState)
        })
        // Only the "messages" tag matters here. Each outcome is posted to the list's queue rather
        // than run inside the observer.
        chatViewModel.chatLoadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            if (loadingState.tag == "messages") {
                when (loadingState.status) {
                    LoadingState.Status.LOADING -> {
                        messages_list.post(LoadingStartedRunnable(this))
                    }

                    LoadingState.Status.SUCCESS -> {
                        messages_list.post(LoadingSuccessRunnable(this))
                    }

                    LoadingState.Status.ERROR -> {
                        messages_list.post(LoadingErrorRunnable(this))
                    }

                    else -> {
                    }
                }
            }
        })

        chatViewModel.userStatusLiveData.observe(viewLifecycleOwner, Observer { status ->
            when (status.status) {
                UserStatus.ONLINE -> {
                    toolbar_view.setAgentOnline(true, status.chatId)
                }
                UserStatus.OFFLINE -> {
                    toolbar_view.setAgentOnline(false, status.chatId)
                }
                UserStatus.TYPING -> {
                    typingIndicator?.let { indicator ->
                        val typingUser = status.typingUser

                        // Typing is shown only once ignoredIds holds something, which the
                        // hasCustomer observer fills with the customer's id, and never for an id
                        // in that set.
                        if (typingUser != null && indicator.ignoredIds.isNotEmpty() && !indicator.ignoredIds.contains(typingUser.id)) {
                            val runnable = indicator.typingRunnables.get(typingUser.id)

                            if (runnable != null) {
                                // Restart the timeout of a user who is still typing
                                indicator.handler.removeCallbacks(runnable)
                                indicator.handler.postDelayed(runnable, indicator.typingTimeout)
                            } else {
                                // On the first event for a user, a removal timer is stored under
                                // the user's id and scheduled after typingTimeout, and the user
                                // joins the list that the typing text is built from.
                                val removeRunnable = indicator.RemoveTypingRunnable(typingUser)

                                indicator.typingRunnables.put(typingUser.id, removeRunnable)
                                indicator.handler.postDelayed(removeRunnable, indicator.typingTimeout)
                                indicator.typingUsers.add(typingUser)
                            }

                            val listener = indicator.listener
                            // The text is rebuilt from typingUsers after each event and shown in
                            // the toolbar of the fragment that owns the indicator's listener.
                            val typingText = indicator.buildTypingText()

                            (listener as TypingStatusListener).fragment.toolbar_view?.setTypingStatus(typingText)
                        }
                    }
                }
                else -> {
                }
            }
        })

        chatViewModel.hasCustomerLiveData.observe(viewLifecycleOwner, Observer { hasCustomer ->
            if (hasCustomer) {
                typingIndicator?.let { indicator ->
                    val currentCustomer = chatViewModel.currentCustomer
                    // A missing customer adds id 0, which still makes ignoredIds non-empty and so
                    // enables typing display.
                    val customerId = intArrayOf(currentCustomer?.id ?: 0)

                    indicator.ignoredIds.addAll(customerId.toList())
                }
            }
        })

        chatViewModel.agentsLiveData.observe(viewLifecycleOwner, Observer { agents ->
            toolbar_view.apply {
                // While agents are shown, the agents row and the info line replace the plain
                // toolbar title.
                findViewById<LinearLayout>(R.id.agents_container).show()

                findViewById<AppCompatTextView>(R.id.info_text).show()

                findViewById<AppCompatTextView>(R.id.toolbar_title).hide()

                if (agents != null) {
                    findViewById<HCAgentsView>(R.id.agents).setAgents(agents)
                }

                val agentsNames = findViewById<HCAgentsView>(R.id.agents).getAgentsNames()

                findViewById<TextView>(R.id.info_text).text = agentsNames

                // The agent names also become the toolbar's default typing text, alongside the
                // info line.
                defaultTypingText = agentsNames
            }
        })

        chatViewModel.unreadCountLiveData.observe(viewLifecycleOwner, Observer {
            toolbar_view.setNumber(it)
        })
        chatViewModel.viewStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            synchronized(this@ChatFragment) {
                when (state) {
                    is ViewState.ShowOffline -> showOfflineView(show = true)

                    is ViewState.HideOffline -> showOfflineView(show = false)

                    is ViewState.ShowToolbarButtons -> toggleAdditionalWidget(show = true)

                    is ViewState.HideToolbarButtons -> toggleAdditionalWidget(show = false)

                    is ViewState.Close -> closeChat()

                    is ViewState.Error -> {
                        // Error codes other than these two are ignored.
                        when (state.code) {
                            "error_file_size" -> {
                                showToast(R.string.hc_error_file_size)
                            }

                            "error_open_file" -> {
                                showToast(R.string.hc_error_file_cant_open)
                            }
                        }
                    }

                    is ViewState.ShowAttachments -> {
                        toolbar_view.apply {
                            setHomeButtonVisible(true)

                            setMoreButtonEnabled(true)
                        }

                        // The attachment button follows isRatingEnabled, the same flag that
                        // updateChatState uses.
                        buttonAttachments.setVisible(chatViewModel.isRatingEnabled())
                    }

                    is ViewState.ShowPreChat -> showPreChatForm()

                    is ViewState.ShowWelcome -> updateWelcomeState(true)

                    is ViewState.HideWelcome -> updateWelcomeState(false)
                }
            }
        })
    }

    override fun hideKeyboard() {
        context?.let { context ->
            ViewUtils.hideKeyboard(context)
        }
    }

    /**
     * Shared widget container: the offline card and the rating view replace each other. When
     * shown, the rating view sends the chosen state through a coroutine in the view model.
     */
    fun toggleAdditionalWidget(show: Boolean) {
        val context = context ?: return

        clearAdditionalWidgets()

        if (show) {
            val additionalWidgetView =
                    AdditionalWidgetView(context, chatViewModel.chatInfo.theme.chatArea) { state ->
                        chatViewModel.run {
                            launch {
                                sendChatRating(state)
                            }
                        }
                    }

            hc_additional_widgets_container.addView(additionalWidgetView)

            hc_additional_widgets_container.fadeIn()
        } else {
            // The container is emptied only when the fade-out ends, so the fade stays visible.
            hc_additional_widgets_container.fadeOut(onEnd = {
                hc_additional_widgets_container.removeAllViews()
            })
        }
    }

    /**
     * Returns without a context. Colors are resolved from the theme on each call, so a changed
     * theme is applied by calling it again.
     */
    override fun applyTheme() {
        val context = context ?: return

        val theme = chatViewModel.chatInfo.theme

        val fabBackground = theme.chatArea.fabDownBackgroundColor.colorValue(context)

        val chatBackground = theme.chatArea.backgroundColor.colorValue(context)

        fab_down.run {
            val imageView = findViewById<ImageButton>(R.id.fab_button)

            // Oval button filled with the fab color, outlined and rippled with the chat background color
            val builder = GradientDrawable()
            builder.shape = GradientDrawable.OVAL
            builder.setColor(fabBackground)
            builder.setStroke(ViewUtils.dpToPx(context, 2), chatBackground)

            imageView.background = RippleDrawable(ColorStateList.valueOf(chatBackground), builder, null)

            // The icon color contrasts with the fab fill so the icon stays visible.
            setIconColor(fabBackground.iconContrastColor())
        }

        // An icon-type theme shows btnSendIcon and any other type shows btnSendText. getSendButton
        // makes the same choice, so listeners are set on the visible view.
        val isIconButton = chatViewModel.chatInfo.theme.messageArea.buttonType == HCMessageAreaTheme.ButtonType.ICON

        btnSendIcon.setVisible(isIconButton)
        btnSendText.setVisible(isIconButton.not())

        chat_container.setBackgroundColor(theme.chatArea.backgroundColor.colorValue(context))

        hc_additional_widgets_container.setBackgroundColor(theme.chatArea.backgroundColor.colorValue(context))

        message_area.setBackgroundColor(theme.messageArea.backgroundColor.colorValue(context))

        buttonAttachments.setImageResource(theme.messageArea.attachmentsIcon)

        edtMsg.setTextColor(theme.messageArea.inputFieldTextColor.colorValue(context))
        edtMsg.setHintTextColor(theme.messageArea.inputFieldTextHintColor.colorValue(context))

        edtMsg.setOnKeyListener(EnterKeyListener { })

        btnSendIcon.setBackgroundResource(theme.messageArea.buttonSendBackgroundSelector)

        bottomOutline.setBackgroundColor(theme.messageArea.outlineColor.colorValue(context))

        if (theme.shouldPaintIconsAutomatically) {
            val iconColor = theme.messageArea.backgroundColor.colorValue(context).iconContrastColor()

            // (255 * 0.35).toInt() gives alpha 89 out of 255, a faded form of the contrast color.
            val paintColor = ColorUtils.setAlphaComponent(iconColor, (255 * 0.35).toInt())

            buttonAttachments.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN)
        }

        // The theme's own text color resource is used only with the default main color and a
        // non-zero resource id. Otherwise enabled text uses the fab color and disabled text the
        // same color at alpha 50.
        if (!theme.usesCustomMainColor() && theme.messageArea.buttonTextColor != 0) {
            btnSendText.setTextColor(ContextCompat.getColorStateList(context, theme.messageArea.buttonTextColor))
        } else {
            val states =
                    ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)), intArrayOf(fabBackground, ColorUtils.setAlphaComponent(fabBackground, 50)))

            btnSendText.setTextColor(states)
        }

        placeholder.apply {
            setProgressColor(theme.chatArea.progressViewsColor.colorValue(context))

            // The placeholder text contrasts with the message area background.
            setPlaceholderColor(theme.messageArea.backgroundColor.colorValue(context).contrastColor())
        }
    }

    fun showPreChatForm() {
        child_fragments.show()

        // Input stays disabled while the form covers the chat; onPreChatCompleted enables it again
        // and pops the form.
        edtMsg.isEnabled = false

        context?.let { ViewUtils.hideKeyboard(it) }

        hc_additional_widgets_container.hide()

        childFragmentManager.replaceFragment(
                containerId = R.id.child_fragments,
                fragment = PreChatFragment(),
                tag = "HCPreChatFragment",
                animationEnter = R.anim.anim_hc_slide_in_bottom,
                animationExit = R.anim.anim_hc_slide_out_bottom
        )
    }

    /**
     * Each choice launches FilePickerActivity with its own picker type and request code, and
     * onActivityResult maps 233 to photos and 234 to documents.
     */
    fun showAttachmentPicker() {
        val builder = ActionsBottomSheet.Config.Builder()
        builder.title = context?.getString(R.string.hc_picker_title)
        builder.addItems(listOf(
                BottomSheetItem.fromAction(BottomSheetItem.AttachmentAction.OPEN_IMAGE_PICKER),
                BottomSheetItem.fromAction(BottomSheetItem.AttachmentAction.OPEN_FILE_PICKER)
        ))
        val request = builder.build()

        ViewUtils.showBottomSheet(context, request, chatViewModel.chatInfo.theme, object : ActionsBottomSheet.OnActionListener {
            override fun onAction(position: Int, action: BottomSheetItem.AttachmentAction) {
                when (action) {
                    BottomSheetItem.AttachmentAction.OPEN_FILE_PICKER ->
                        openPicker(18, 234, DocsPickerCallback(this@ChatFragment))

                    BottomSheetItem.AttachmentAction.OPEN_IMAGE_PICKER ->
                        openPicker(17, 233, PhotosPickerCallback(this@ChatFragment))

                    else -> {
                    }
                }
            }
        })
    }

    private fun openPicker(pickerType: Int, requestCode: Int, callback: Callback<Boolean>) {
        val bundle = Bundle()

        // The picker's selection state is held statically in PickerManager, so it is cleared
        // before each launch. The final maxCount of 1 limits it to one pick, which matches
        // onActivityResult reading only the first path.
        PickerManager.selectedPhotos.clear()
        PickerManager.selectedDocs.clear()
        PickerManager.fileTypes.clear()
        PickerManager.maxCount = -1
        PickerManager.maxCount = 1

        bundle.putInt("EXTRA_PICKER_TYPE", pickerType)

        context?.let { context ->

            val permissionDenied = (Build.VERSION.SDK_INT >= 23 &&
                    ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)

            // On API 23 and later, a missing write permission is reported to the callback instead
            // of launching the picker. Below 23, permissions are granted at install time.
            if (permissionDenied) {
                callback.onError("no permissions")
            } else {
                val intent = Intent(activity, FilePickerActivity::class.java)

                intent.putExtras(bundle)

                startActivityForResult(intent,
                        requestCode,
                        ActivityOptions.makeCustomAnimation(context, R.anim.anim_hc_enter_from_right, R.anim.anim_hc_none).toBundle())

                // Success is reported as soon as the activity is launched, before any file is
                // picked.
                callback.onSuccess(true)
            }
        }
    }

    fun trackLinkClick(action: MessageModel.Part.LinkType?, chatId: Int?, url: String?) {
        // Records the chat action in the view model and sends a tracking event with the URL under
        // the HC_URL key.
        chatViewModel.sendChatAction(action, chatId)

        ViewUtils.track(context = context, event = SyneVik.Event.ON_ANY_OTHER_URL, otherLinks = hashMapOf("HC_URL" to url))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picks are ignored. Only request codes 233 and 234 yield paths, and
        // the first selected path is sent as a URI.
        if (resultCode != Activity.RESULT_OK)
            return

        val paths = when (requestCode) {
            233 -> data?.getStringArrayListExtra("SELECTED_PHOTOS")
            234 -> data?.getStringArrayListExtra("SELECTED_DOCS")
            else -> null
        }

        val path = paths?.get(0)

        chatViewModel.sendMessage(uriData = Uri.parse(path))
    }

    fun openImagePreview(title: String?, url: String?, message: MessageModel?) {
        val context = context ?: return

        // Customer messages are titled with the localized "you" string, and all others with the
        // given title.
        val agentName = if (message?.sender == MessageModel.MessageSender.CUSTOMER) getString(R.string.hc_you) else title

        val builder = ImagePreview.Builder().apply {
            this.title = agentName

            // The date is 0 when no message is given.
            this.date = message?.createdAt ?: 0L

            this.isVisible = true

            // The original upload URL becomes the main url; the file, image and passed URLs are
            // added as further candidates in that order.
            this.url = message?.upload?.originalUrl
            addUrl(message?.fileUrl)
            addUrl(message?.imageUrl)
            addUrl(url)
        }.build()

        HCImagePreviewerActivity.start(context, builder)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // closeChat can notify the host only when the context implements ChatHost.
        if (context is ChatHost)
            chatHost = context

        val tracker = downloadTracker
        // First access of downloadTracker, so the lazy ImageDownloader is created here with the
        // attached context. The download-complete receiver registered here is unregistered in
        // onDetach.
        tracker.context?.registerReceiver(tracker.receiver, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))
    }

    /**
     * Shows an explanation first and asks for both permissions only when the dialog's action
     * fires. The code comes back to onRequestPermissionsResult, where 2020 reopens the picker and
     * 2021 retries pending media.
     */
    fun requestStoragePermission(code: Int) {
        val context = context ?: return

        val style = PermissionDialog.Style(context, chatViewModel.chatInfo.theme.systemAlerts)

        val explanation = context.getString(R.string.hc_permissions_content)

        val dialog = PermissionDialog(context, explanation, style, {
            requestPermissions(arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), code)
        })

        dialog.show()
    }

    fun openLinkInBrowser(url: String?, type: MessageModel.Part.LinkType? = null, chatId: Int? = null) {
        // The click is tracked before the URL is changed or opened.
        trackLinkClick(type, chatId, url)

        val browserIntent = Intent(Intent.ACTION_VIEW)

        val finalUrl = when {
            url != null && !url.matches("^(http[s]?://).+".toRegex()) -> {
                val startSchemeExp = "(/*).*".toRegex()

                if (startSchemeExp.containsMatchIn(url)) {
                    val startSchemeGroup = startSchemeExp.find(url)?.groups?.get(1)

                    // Leading slashes are dropped before the scheme is added
                    if (startSchemeGroup != null) {
                        "http://" + url.substring(startSchemeGroup.range.last + 1)
                    } else {
                        "http://$url"
                    }
                } else {
                    "http://$url"
                }
            }
            else -> url
        }

        browserIntent.data = Uri.parse(finalUrl)

        // If no app can handle the view intent, ActivityNotFoundException is swallowed and nothing
        // opens.
        try {
            startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun showOfflineView(show: Boolean) {
        // The offline card and the rating view share the widget container, so the container is
        // cleared first.
        clearAdditionalWidgets()

        if (!show) {
            hc_additional_widgets_container.fadeOut(onEnd = {
                hc_additional_widgets_container.removeAllViews()
            })
        } else {
            val chatAreaTheme = chatViewModel.chatInfo.theme.chatArea

            // Inflated with the container for layout params but not attached, since addView below
            // attaches it.
            val layout = layoutInflater.inflate(
                    R.layout.layout_hc_offline_view,
                    hc_additional_widgets_container,
                    false
            ) as CardView

            layout.run {
                // The card's text and icon colors are derived from its background so that they
                // contrast with it.
                val backgroundHC = chatAreaTheme.additionalMessagesBackgroundColor.colorValue(context)

                setCardBackgroundColor(backgroundHC)

                findViewById<TextView>(R.id.synevikChatOfflineMessageText).setTextColor(backgroundHC.contrastColor())

                findViewById<AppCompatImageView>(R.id.synevikChatOfflineIcon).setColorFilter(backgroundHC.iconContrastColor(), PorterDuff.Mode.SRC_IN)
            }

            hc_additional_widgets_container.addView(layout)

            hc_additional_widgets_container.fadeIn()
        }

        // The toolbar's team-online flag is always the opposite of show.
        toolbar_view.setTeamOnline(!show)
    }

    fun showToast(stringResource: Int) {
        context?.let { context ->
            val text = resources.getString(stringResource)
            val systemAlerts = chatViewModel.chatInfo.theme.systemAlerts

            // Both colors come from the theme's system alerts; without those, both are null when
            // passed to ViewUtils.toast.
            val backgroundColor = systemAlerts?.let { it.toastsBackgroundColor.colorValue(context) }
            val textColor = systemAlerts?.toastsTextColor?.let { it.toInt().colorValue(context) }

            ViewUtils.toast(context, text, null, 1, backgroundColor, textColor)
        }
    }

    override fun getLastChat(): ChatUser? = chatViewModel.currentCustomer

    override fun onDestroyView() {
        // Pending removal timers are cancelled before the indicator is dropped, so none of them
        // runs after the view is gone.
        typingIndicator?.let {
            for (count in 0 until it.typingRunnables.size()) {
                it.handler.removeCallbacks(it.typingRunnables.valueAt(count))
            }
        }

        typingIndicator = null

        // The visibility flag goes false here and in onPause, and back to true only in onResume.
        isChatVisible = false
        chatHost = null

        // The view model stops receiving message events and socket callbacks; onResume adds the
        // socket listener again.
        chatViewModel.let { vm ->
            ViewUtils.removeListener(vm.repository.messageEvents.listeners, vm)

            val socketRepository = vm.repository.socketRepository
            socketRepository.removeListener(vm)

            val chatId = vm.chatId

            // Unsubscribes the same typingInsight[agentId][chatId] key that the typing watcher
            // emits to.
            socketRepository.socket?.let {
                socketRepository.unsubscribe(it, "typingInsight[${socketRepository.agentId}][$chatId]")
            }
        }

        // Listener references back into this fragment are cleared before its view is destroyed.
        pagingScrollListener.listener = null

        messageAdapterConfig.listener = null

        super.onDestroyView()
    }

    fun updateWelcomeState(show: Boolean) {
        child_fragments.setVisible(show)

        if (show) {
            // Showing replaces the child container with the welcome form; hiding calls
            // popBackStackImmediate.
            childFragmentManager.replaceFragment(
                    containerId = R.id.child_fragments,
                    fragment = WelcomeFormFragment(),
                    tag = "HCWelcomeFormFragment",
                    animationEnter = R.anim.anim_hc_slide_in_alpha_bottom,
                    animationExit = R.anim.anim_hc_slide_out_alpha_bottom
            )
        } else childFragmentManager.popBackStackImmediate()
    }

    override fun onDetach() {
        super.onDetach()

        val tracker = downloadTracker
        // Pairs with the registration in onAttach, using the same tracker context and receiver.
        tracker.context?.unregisterReceiver(tracker.receiver)
    }

    fun updateChatState(isClosed: Boolean) {
        isChatClosed = isClosed

        toolbar_view.apply {
            // The more button's visibility follows canShowMore, but it is enabled only for a real
            // chat that is open.
            setMoreButtonVisible(chatViewModel.canShowMore)

            setMoreButtonEnabled(!chatViewModel.preChatShown && !isClosed)
        }

        if (isClosed) {
            edtMsg.invisible()

            updateWelcomeState(show = false)

            when {
                // With rating enabled the attachment button is made invisible; otherwise it is
                // hidden.
                chatViewModel.isRatingEnabled() -> buttonAttachments.invisible()
                else -> buttonAttachments.hide()
            }

            // The closed placeholder is added only when no view with that id is found in the
            // fragment's view, so repeated calls do not stack placeholders.
            if (view?.findViewById<View>(R.id.closed_chat_placeholder_view) == null) {
                // Inflated with a null parent, so the layout params of the layout's root are not
                // applied and addView supplies defaults.
                val layout = LayoutInflater.from(context).inflate(R.layout.layout_hc_chat_closed, null)

                message_area_container.addView(layout)
            }

            context?.let {
                ViewUtils.hideKeyboard(it)
            }
        } else {
            // Reopening the chat removes the placeholder from whatever parent holds it.
            val layout = view?.findViewById<View>(R.id.closed_chat_placeholder_view)

            if (layout != null && layout.parent != null && layout.parent is ViewGroup) {
                (layout.parent as ViewGroup).removeView(layout)
            }

            edtMsg.show()

            // Attachments come back only with rating enabled and outside the pre-chat state.
            buttonAttachments.setVisible(
                    chatViewModel.isRatingEnabled() && !chatViewModel.preChatShown)
        }
    }

    override fun showMessageMenu(text: String?, model: MessageModel) {
        // Only one action sheet at a time: a request made while one is shown is dropped.
        if (ActionsBottomSheet.isShown)
            return

        val url = model.imageUrl ?: model.fileUrl

        val builder = ActionsBottomSheet.Config.Builder()
        builder.type = model.type
        // Uploads get no title; other messages show their image or file URL as the title.
        builder.title = if (model.upload != null) null else url
        val request = builder.build()

        val callback = MessageMenuCallback(this, url, model, text)

        ViewUtils.showBottomSheet(context, request, chatViewModel.chatInfo.theme, callback)
    }

    fun clearAdditionalWidgets(): Boolean {
        if (hc_additional_widgets_container.childCount > 0) {
            hc_additional_widgets_container.removeAllViews()
            return true
        }
        return false
    }

    fun handlePendingMedia() {
        val text = arguments?.getString("media_text")

        val mediaUri = arguments?.getParcelable<Uri>("media_uri")

        // In a closed chat the user sees a toast and the arguments are kept, so nothing is sent.
        if (isChatClosed && (mediaUri != null || text != null)) {
            showToast(R.string.hc_chat_closed)

            return
        }

        when {
            // Text takes precedence; a pending media URI waits for the next call.
            text != null -> {
                chatViewModel.sendMessage(message = text)

                arguments?.remove("media_text")
            }

            mediaUri != null -> {
                // Without permissions the URI stays in the arguments, and request code 2021 calls
                // this method again once they are granted.
                if (hasStoragePermissions()) {
                    chatViewModel.sendMessage(uriData = mediaUri)

                    arguments?.remove("media_uri")
                } else requestStoragePermission(2021)
            }
        }
    }

    override fun getCurrentChat(): ChatUser? = chatViewModel.currentAgent

    fun closeChat() {
        context?.let { context ->
            ViewUtils.hideKeyboard(context)
        }

        toolbar_view.setMoreButtonVisible(false)

        // Authorized users report a closed chat to the host; all others report an exit.
        if (chatViewModel.isAuthorized())
            chatHost?.onChatClosed()
        else
            chatHost?.onChatExit()
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the registration in onResume.
        context?.unregisterReceiver(chatReceiver)

        isChatVisible = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked, which for the storage request is
        // READ_EXTERNAL_STORAGE; a denial does nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                2020 -> showAttachmentPicker()

                2021 -> handlePendingMedia()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Adds again the socket listener that onDestroyView removes.
        chatViewModel.repository.socketRepository.addListener(chatViewModel)

        // Listens for the customer broadcast action until onPause unregisters the receiver.
        context?.registerReceiver(chatReceiver, IntentFilter("com.synevik.sdk.ANDROID.customer"))

        getMessagesAdapter()?.let { it.items.getOrNull(0) }

        // Page 0 is reloaded only for a real chat when the socket is neither connected nor in
        // connectionState 1, a cache is available, and no pre-chat form is shown.
        if (chatViewModel.chatId > 0) {
            val viewModel = chatViewModel
            val isDisconnected = !viewModel.repository.socketRepository.isConnected()
            val isNotConnecting = viewModel.repository.socketRepository.connectionState != 1
            val isCacheAvailable = viewModel.repository.isCacheAvailable()

            if (isDisconnected && isNotConnecting && isCacheAvailable && !viewModel.preChatShown) {
                viewModel.loadMessages(0)
            }
        }

        isChatVisible = true
    }

    /**
     * Chooses between the two send views by the theme's button type, matching what applyTheme
     * shows.
     */
    fun getSendButton(): View =
            if (chatViewModel.chatInfo.theme.messageArea.buttonType == HCMessageAreaTheme.ButtonType.ICON) {
                btnSendIcon
            } else {
                btnSendText
            }

    override fun onPreChatCompleted(user: HCUser) {
        // Undoes showPreChatForm: input is enabled again, the form is popped and its container
        // hidden.
        edtMsg.isEnabled = true

        childFragmentManager.popBackStackImmediate()

        chatViewModel.setUser(user)

        child_fragments.hide()

        // The widget container is shown only when the chat is not online.
        hc_additional_widgets_container.setVisible(!chatViewModel.isOnlineChat())
    }

    fun hasStoragePermissions(): Boolean {
        // Both READ and WRITE must be granted; without a context the check returns false.
        val context = context ?: return false

        val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    /**
     * A null id gives null without asking the view model.
     */
    override fun getChatById(chatId: Int?): ChatUser? =
            chatId?.let { chatViewModel.getChatSummary(it) }

    /**
     * Null while the view or the adapter is missing, or when the adapter is of another type;
     * callers use ?. and then skip their update.
     */
    fun getMessagesAdapter() =
            messages_list?.adapter as? MessagesAdapter

    override fun loadImagePreview(url: String?, callback: (ImageModel) -> Unit) {
        val viewModel = chatViewModel

        // A null URL is answered at once with a "Not found" model; otherwise ImageLoader loads in
        // the view model's linkPreviewScope and calls back from there.
        if (url == null) {
            val notFound = ImageModel()
            notFound.url = url
            notFound.title = "Not found"
            notFound.image = "http://euonthemove.eu/wp-content/uploads/2017/05/no-video.jpg"

            callback.invoke(notFound)
        } else {
            ImageLoader.load(viewModel.linkPreviewScope, url, callback)
        }
    }

    override fun showVideoPlayer(url: String?, messageId: String?, title: String?, playerName: String?, playerUrl: String?, type: MessageModel.Part.LinkType?, chatId: Int?) {
        // Nothing opens while another player is showing. Broadcast chats still track the click
        // below in every case.
        if (!VideoPlayer.isShowing) {
            val theme = chatViewModel.chatInfo.theme

            val builder = VideoPlayer.Builder(context)
            builder.playerName = playerName
            builder.playerUrl = playerUrl
            builder.title = title
            builder.url = url

            // Every color of the player comes from the theme's message-menu colors; the progress
            // indicator uses the chat area's progress color.
            builder.summaryTextColor = theme.messageArea.messageMenuSummaryTextColor

            builder.textColor = theme.messageArea.messageMenuTextColor
            builder.leftButtonTextColor = theme.messageArea.messageMenuTextColor
            builder.rightButtonTextColor = theme.messageArea.messageMenuTextColor
            builder.centerButtonColor = theme.messageArea.messageMenuTextColor

            builder.backgroundColor = theme.messageArea.messageMenuBackgroundColor

            val progressView = layoutInflater.inflate(R.layout.item_hc_progress_video, null, false)
            val progressIndicator = progressView.findViewById<AVLoadingIndicatorView>(R.id.hc_video_progress_indicator)
            progressIndicator.setIndicatorColor(theme.chatArea.progressViewsColor.colorValue(progressIndicator.context))
            progressIndicator.show()

            builder.progressView = progressView
            builder.listener = VideoPlayerListener(this)

            val player = builder.build()

            val playerContext = player.context
            // isShowing is checked again after build. The dialog needs the player's context and a
            // non-null url.
            if (!VideoPlayer.isShowing && playerContext != null) {
                val link = player.url

                if (link != null) {
                    Log.i("Player link", player.playerUrl ?: "none")

                    val dialog = VideoDialog(playerContext)

                    val root = LayoutInflater.from(playerContext).inflate(VideoR.layout.layout_hc_video_view, null)
                    val menuContainer = root.findViewById<LinearLayout>(VideoR.id.vna_menu_container)
                    val webView = root.findViewById<WebView>(VideoR.id.vna_video_view)
                    val videoContainer = root.findViewById<FrameLayout>(VideoR.id.vna_video_container)
                    val progressContainer = root.findViewById<ViewGroup>(VideoR.id.vna_video_progress_container)
                    val titleView = root.findViewById<TextView>(VideoR.id.vna_text_url_preview_title)
                    val playerTypeView = root.findViewById<TextView>(VideoR.id.vna_player_type)
                    val leftButton = root.findViewById<TextView>(VideoR.id.vna_left_button)
                    val rightButton = root.findViewById<TextView>(VideoR.id.vna_right_button)
                    val centerButton = root.findViewById<AppCompatImageButton>(VideoR.id.vna_center_button)
                    val controlPanelOutline = root.findViewById<View>(VideoR.id.vna_control_panel_outline)
                    val controlPanel = root.findViewById<View>(VideoR.id.vna_bottom_control_panel)

                    // The bottom control panel is removed from layout entirely when the player
                    // hides it.
                    controlPanel.visibility = if (player.isControlPanelVisible) View.VISIBLE else View.GONE

                    titleView.setTextColor(ContextCompat.getColor(titleView.context, player.summaryTextColor))
                    titleView.text = player.title

                    val textColor = ContextCompat.getColor(playerContext, player.textColor)
                    playerTypeView.setTextColor(textColor)
                    playerTypeView.text = player.playerName

                    leftButton.setTextColor(ContextCompat.getColor(leftButton.context, player.leftButtonTextColor))
                    leftButton.text = player.leftButtonText
                    leftButton.setOnClickListener(VideoLeftButtonListener(player, dialog))

                    rightButton.setTextColor(ContextCompat.getColor(rightButton.context, player.rightButtonTextColor))
                    rightButton.text = player.rightButtonText
                    rightButton.setOnClickListener(VideoRightButtonListener(player, link, dialog))

                    centerButton.setImageResource(player.centerButtonIcon)
                    centerButton.setColorFilter(ContextCompat.getColor(centerButton.context, player.centerButtonColor), PorterDuff.Mode.SRC_IN)
                    centerButton.setOnClickListener(VideoCenterButtonListener(player, link))

                    menuContainer.setBackgroundColor(ContextCompat.getColor(menuContainer.context, player.backgroundColor))

                    // (255 * 0.1).toInt() gives alpha 25, a faint version of the text color for
                    // the panel outline.
                    val outlineColor = ColorUtils.setAlphaComponent(textColor, (255 * 0.1).toInt())
                    controlPanelOutline.background.colorFilter = PorterDuffColorFilter(outlineColor, PorterDuff.Mode.SRC_IN)

                    // Falls back to the screen width when no dialog width is configured
                    var dialogWidth = playerContext.resources.getDimensionPixelSize(VideoR.dimen.vna_bv_dialog_width)
                    if (dialogWidth <= 0) {
                        val windowManager = playerContext.getSystemService("window") as WindowManager
                        val point = Point()
                        windowManager.defaultDisplay.getSize(point)
                        dialogWidth = point.x
                    }

                    // For example, a 4:3 ratio at width 1080 gives 1080 / 1.333 = 810 px of
                    // height.
                    val widthRatio = player.aspectRatio?.first
                    val heightRatio = player.aspectRatio?.second

                    // Uses the video aspect ratio when it is known, 16:9 otherwise
                    val videoHeight = if (widthRatio != null && !(widthRatio <= 0f) && heightRatio != null && !(heightRatio <= 0f)) {
                        (dialogWidth / (widthRatio / heightRatio)).roundToInt()
                    } else {
                        // Integer division runs first: a width of 1080 gives 1080 / 16 = 67, then
                        // 67 * 9 = 603.
                        dialogWidth / 16 * 9
                    }

                    val playerProgressView = player.progressView
                    // The themed progress view built above is moved into the dialog's progress
                    // container.
                    if (playerProgressView != null) {
                        progressContainer.removeAllViews()
                        progressContainer.addView(playerProgressView)
                    }

                    // The container and the WebView get the same computed width and height.
                    val containerParams = videoContainer.layoutParams
                    containerParams.width = dialogWidth
                    containerParams.height = videoHeight

                    webView.setBackgroundColor(ContextCompat.getColor(webView.context, player.backgroundColor))
                    val webViewParams = webView.layoutParams
                    webViewParams.width = dialogWidth
                    webViewParams.height = videoHeight
                    // The client gets the same size and the progress container.
                    webView.webViewClient = VideoWebViewClient(player, dialogWidth, videoHeight, progressContainer)
                    webView.webChromeClient = VideoChromeClient(webView)

                    val settings = webView.settings
                    // JavaScript and DOM storage are enabled for the player page that is loaded
                    // next.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true

                    webView.loadUrl(player.playerUrl)

                    dialog.setContentView(root)

                    if (Build.VERSION.SDK_INT >= 21) {
                        // On API 21 and later the dialog draws under a translucent status bar.
                        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    }

                    dialog.setOnShowListener(VideoShowListener)
                    dialog.setOnDismissListener(VideoDismissListener)
                    dialog.show()
                }
            }
        }

        // Tracking here does not depend on whether a dialog was shown.
        if (chatViewModel.isBroadcastChat) {
            trackLinkClick(type, chatId, url)
        }
    }

    override fun onUrlClicked(position: Int, url: String?, type: MessageModel.Part.LinkType?, chatId: Int?) {
        openLinkInBrowser(url, type, chatId)
    }

    override fun callPhone(phone: String?, type: MessageModel.Part.LinkType?, chatId: Int?) {
        context?.let { context ->
            val intente = Intent()

            // ACTION_DIAL opens the dialer with the number filled in and places no call.
            intente.action = Intent.ACTION_DIAL

            intente.data = Uri.parse("tel: $phone")

            context.startActivity(intente)
        }
    }

    override fun onLinkClicked(url: String?, type: MessageModel.Part.LinkType?, chatId: Int?) {
        openLinkInBrowser(url, type, chatId)
    }

    override fun onDownloadRequested(url: String?, fileName: String?) {
        // A null url shows nothing; otherwise a confirmation dialog hands the url and file name to
        // DownloadListener.
        url?.let {
            context?.let {
                DownloadDialog(
                        it,
                        getString(R.string.hc_download_file_title),
                        fileName,
                        getString(R.string.hc_download_ok),
                        getString(R.string.hc_download_no),
                        DownloadListener(this, url, fileName)
                ).show()
            }
        }
    }

    override fun sendEmail(url: String?, type: MessageModel.Part.LinkType?, chatId: Int?) {
        url?.let {
            // The chat action is recorded before the mail app opens, and the address is
            // URI-encoded into a mailto: URI.
            chatViewModel.sendChatAction(type, chatId)

            context?.let { context ->
                val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(it)))

                context.startActivity(emailIntent)
            }
        }
    }

    override fun openFile(uri: Uri, mimeType: String) {
        context?.let { context ->
            ViewUtils.openFile(context, uri, mimeType = mimeType)
        }
    }

    override fun onMediaPreviewRequested(title: String?, url: String?, message: MessageModel) {
        openImagePreview(title, url, message)
    }

    override fun onDownloadCompleted() {
        // Called through ImageDownloaderCallback once the tracker reports a finished download.
        showToast(R.string.hc_download_loading_complete)
    }

    fun downloadFile(message: MessageModel, openAfterDownload: Boolean) {
        val upload = message.upload

        // The URL is taken from upload.url first, then imageUrl, then fileUrl; with none of them,
        // nothing is downloaded.
        val url = upload?.url ?: message.imageUrl ?: message.fileUrl

        if (url != null) {
            // The name is the upload's name or the text after the last slash, so
            // ".../files/report.pdf" gives "report.pdf".
            val fileName = upload?.name ?: url.substringAfterLast("/")

            downloadTracker.download(url, fileName, openAfterDownload)
        }
    }

    fun copyToClipboard(text: String?) {
        // Null text is ignored; otherwise the copy result goes to CopyCallback.
        if (text != null) {
            context?.let { context ->
                ViewUtils.copyToClipboard(context, text, CopyCallback(this))
            }
        }
    }

    /**
     * Implemented by the hosting context and picked up in onAttach. closeChat calls onChatClosed
     * for authorized users and onChatExit for all others.
     */
    interface ChatHost {
        fun onChatExit()

        fun onChatClosed()
    }

    companion object {
        @JvmField
        var isChatVisible = true
    }
}
