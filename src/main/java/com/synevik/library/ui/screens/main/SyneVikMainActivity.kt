/*
 * Hosts the chat list and a single chat screen in one fragment container, and decides which of
 * them to show. onCreate shows a themed placeholder. onResume starts the socket and registers the
 * two receivers. Once SyneVik is ready, either right away or after a READY broadcast,
 * showChatIfEmpty hides the placeholder and builds the screen state from the launch intent.
 * onPause saves the tag of the top fragment and unregisters both receivers, so each call must stay
 * paired with its registration in onResume.
 */
package com.synevik.library.ui.screens.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.synevik.library.R
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.extensions.getColorCompat
import com.synevik.library.extensions.replaceFragment
import com.synevik.library.extensions.tint
import app.chat.viewmodel.ChatViewModel
import com.synevik.library.ui.chat.base.BaseChatActivity
import app.chats.request.ChatsListFragment
import app.chat.viewmodel.ChatFragment
import com.synevik.library.utils.views.placeholder.PlaceholderView
import org.koin.androidx.viewmodel.ext.android.viewModel

class SyneVikMainActivity : BaseChatActivity(R.layout.activity_hc_chat),
    ChatsListFragment.Callbacks,
    ChatFragment.ChatHost
{
    private val chatController: ChatViewModel by viewModel()

    // Registered globally for "HC_STATE" in onResume. Intents with no state extra of type
    // SyneVik.State are dropped, and only READY causes a reaction.
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = intent
                .getSerializableExtra("HC_STATE_TYPE") as? SyneVik.State
                ?: return

            when (state) {
                SyneVik.State.READY -> handleStateReady()
                else -> Unit
            }
        }
    }

    // Registered through LocalBroadcastManager for "HC_BROADCAST". It finishes the activity only
    // when the "type" extra equals "close", and ignores every other value.
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("type")) {
                "close" -> {
                    finish()
                }
            }
        }
    }

    private fun handleStateReady() {
        showChatIfEmpty()
    }

    // Bundle.getInt and getBoolean return 0 and false for missing keys. So chatId and
    // isBroadcastChat are null only when the intent has no extras, and an intent with extras but
    // no "id" yields 0, which the check below sends to prepareChatId.
    private fun openChatFromIntent(intent: Intent?) {
        val chatId: Int? = intent
            ?.extras
            ?.getInt("id")

        val isBroadcastChat: Boolean? = intent
            ?.extras
            ?.getBoolean("isBroadcast")

        val screenState = chatController.run {
            val hasAuthToken = chatRepository.secureRepository.authToken() != null
            // Without an auth token no chat id is chosen and the chat is not treated as broadcast,
            // whatever the intent carries.
            if (!hasAuthToken) ChatViewModel.ChatScreenState(hasChats(), null, false) else {
                val hasChats = hasChats()
                ChatViewModel.ChatScreenState(
                    hasChats = hasChats,
                    // Non-positive ids from the intent mean "no chat selected"
                    chatId = chatId?.takeIf { it > 0 } ?: chatRepository.prepareChatId(),
                    isBroadcastChat = isBroadcastChat ?: chatRepository.customerRepository.prepareBroadcast()
                )
            }
        }

        val chatFragment = supportFragmentManager
            .findFragmentByTag("HcChatFragment")

        // No chat fragment is on screen yet, so the list fragment goes into the container first
        // unless it is already there, and the chat fragment may then replace it.
        if (chatFragment == null) {
            val chatsListFragment = supportFragmentManager
                .findFragmentByTag("HCChatsListFragment")

            if (chatsListFragment == null) {
                supportFragmentManager
                    .replaceFragment(
                        container = R.id.fragment_container,
                        fragment = ChatsListFragment(),
                        tag = "HCChatsListFragment",
                        enter = R.anim.anim_hc_fade_in,
                        exit = R.anim.anim_hc_fade_out
                    )
            }

            // With chats, the chat opens only for a non-negative id, so a chatId of -1 leaves the
            // list showing while 5 opens chat 5. Without chats the chat screen always opens, even
            // with a null id.
            val shouldShowChat = if (screenState.hasChats) {
                screenState.chatId?.let { it >= 0 } == true
            } else {
                true
            }

            if (shouldShowChat) {
                showChatFragment(
                    chatId = screenState.chatId,
                    isUserHaveChats = screenState.hasChats,
                    isBroadcastChat = screenState.isBroadcastChat,
                    animateFromRight = false
                )
            }
        } else {
            // A chat fragment already exists, so the top back stack entry is popped before the
            // chat from the new intent is shown, with isUserHaveChats forced to true.
            supportFragmentManager.popBackStackImmediate()
            showChatFragment(screenState.chatId, isUserHaveChats = true, isBroadcastChat = screenState.isBroadcastChat, animateFromRight = false)
        }
    }

    // Both onResume and the READY broadcast call this, and the empty-fragments guard keeps a
    // second call from stacking duplicate fragments.
    private fun showChatIfEmpty() {
        if (supportFragmentManager.fragments.isNotEmpty()) {
            return
        }

        findViewById<PlaceholderView>(R.id.placeholder)
            .showPlaceholder(false)

        openChatFromIntent(intent)
    }

    override fun onChatClosed() {
        finish()
    }

    override fun onChatExit()
    {
        onBackPressed()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.anim_hc_none,
            R.anim.anim_hc_slide_out_bottom
        )
    }

    override fun showChatFragment(
        chatId: Int?,
        agents: Set<Int>?,
        isClosed: Boolean,
        isTablet: Boolean,
        isBroadcastChat: Boolean,
        isUserHaveChats: Boolean,
        mediaUri: Uri?,
        mediaText: String?,
        animateFromRight: Boolean,
        unreadChatsCount: Int
    ) {
        // A null chat id is sent to ChatFragment as -1.
        val parent = chatId ?: -1

        val fragment = ChatFragment().apply {
            arguments = bundleOf(
                "chat_id" to parent,
                "agents" to agents,
                "is_closed" to isClosed,
                "is_tablet" to false,
                "is_broadcast_chat" to isBroadcastChat,
                "is_user_have_chats" to isUserHaveChats,
                "media_uri" to null,
                "media_text" to null,
                "unread_chats_count" to unreadChatsCount
            )
        }

        supportFragmentManager
            .replaceFragment(
                container = R.id.fragment_container,
                fragment = fragment,
                tag = "HcChatFragment",
                enter = if (animateFromRight) {
                    R.anim.anim_hc_enter_from_right
                } else {
                    R.anim.anim_hc_fade_in
                },
                exit = R.anim.anim_hc_exit_to_right
            )
    }

    // Going back to the list needs more than one back stack entry and at least one chat. Otherwise
    // the activity finishes with the slide-out animation from finish().
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1
            && chatController.hasChats())
        {
            supportFragmentManager.popBackStackImmediate()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<PlaceholderView>(R.id.placeholder)
            .showPlaceholder(true)

        // Colors come from the configured theme: the window background and the placeholder
        // progress color from the chat area, and the tinted placeholder color from the message
        // area.
        val theme: HCTheme = chatController.options.theme

        window.decorView.setBackgroundColor(getColorCompat(this, theme.chatArea.backgroundColor))

        with (findViewById<PlaceholderView>(R.id.placeholder)) {
            progressColor = getColorCompat(this@SyneVikMainActivity, theme.chatArea.progressViewsColor)
            placeholderColor = getColorCompat(this@SyneVikMainActivity, theme.messageArea.backgroundColor).tint()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openChatFromIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // If no fragment is present, the list tag is stored, so clear() runs as well.
        chatController.run {
            // Glide's headless fragment is not a screen, skip it
            val tag = supportFragmentManager
                .fragments.lastOrNull { it.tag != "com.bumptech.glide.manager" }
                ?.tag ?: "HCChatsListFragment"

            chatRepository.customerRepository.setTag(tag.toString())

            // Customer data is kept only when the user leaves while a chat is open.
            if (tag != "HcChatFragment") {
                chatRepository.customerRepository.clear()
            }
        }

        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on the registration in onResume.
        unregisterReceiver(stateReceiver)
        LocalBroadcastManager
            .getInstance(this)
            .unregisterReceiver(closeReceiver)
    }

    override fun onResume() {
        super.onResume()

        with (chatController) {
            chatRepository.initializeSocket()
        }

        registerReceiver(
            stateReceiver,
            IntentFilter("HC_STATE")
        )

        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(
                closeReceiver,
                IntentFilter("HC_BROADCAST")
            )

        // If SyneVik is already ready, no READY broadcast may arrive after registration, so the
        // state is checked directly here.
        if (SyneVik.state.isReady()) {
            showChatIfEmpty()
        }
    }
}
