/*
 * Runs the support chat's conversations end to end: ChatServer is given chats, replies, broadcasts
 * and agent state before or while a signed-in user opens "Contact us", and each test waits with
 * awaitShown until the screens reflect it or the server has recorded what the app sent. The server
 * is shared by the class and reset before each test, so every address starts unknown to it. The
 * private helper open expects exactly one listed conversation, taps it and waits until the last
 * messages match. The server's view is read back through chat.messages, chat.chats and the
 * customer's events to check reads, ratings and broadcast marks.
 */
package com.synevik.library.ui.screens.main

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.dialog.VideoDialog
import chat.rating.ui.RatingView
import com.fenbeno.R
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.util.notifications.SRFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.synevik.library.core.SyneVik
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The support chat's conversations, from the drawer's "Contact us". */
@RunWith(RobolectricTestRunner::class)
class ConversationsTest : ChatScreenTest() {

    /** The customer's conversations with their unread counts, kept up to date; a tap opens one. */
    @Test
    fun conversationsListUnreadCountsLiveAndOpen() {
        val audit = chat.customerChat("ann@example.com", "My audit is stuck at 40%")
        chat.agentReply(audit, "We are looking into it")
        // The minute keeps the audit chat's messages older than the keywords chat's, which sets
        // the list's order.
        minutePasses()
        val keywords = chat.customerChat("ann@example.com", "How do I add keywords?")
        chat.agentReply(keywords, "Open the keyword tool")
        chat.agentReply(keywords, "Then tap Add")
        val screen = contactUs(startSignedIn("ann@example.com"))

        awaitShown("both conversations listed") { screen.chatRows().size == 2 }
        val rows = screen.chatRows()
        // Rows sort by their newest message, newest first, so the keywords chat ("Then tap Add")
        // leads the audit chat.
        assertEquals(listOf("Then tap Add", "We are looking into it"), rows.map { it.text(R.id.hc_chat_last_message) })
        // Unread counts count the agent's replies: two in the keywords chat, one in the audit
        // chat; the customer's own opening message is not counted.
        assertEquals(listOf("2", "1"), rows.map { it.text(R.id.hc_chat_unread) })
        assertEquals("Maria Lind", rows[0].text(R.id.hc_chat_title))

        minutePasses()
        // This reply is a minute newer than anything else, so it must lift the audit chat to the
        // top while the list is open.
        chat.agentReply(audit, "Fixed, please restart the audit")
        awaitShown("the reply takes its conversation to the top") {
            screen.chatRows().firstOrNull()?.text(R.id.hc_chat_last_message) == "Fixed, please restart the audit"
        }
        // The audit chat now holds two unread replies, the earlier one and this one.
        assertEquals("2", screen.chatRows()[0].text(R.id.hc_chat_unread))

        screen.chatRows()[0].performClick()
        awaitShown("the conversation opens") {
            screen.conversation?.messages() == listOf("My audit is stuck at 40%", "We are looking into it", "Fixed, please restart the audit")
        }
        // Opening the conversation must mark every agent reply of it as read on the server.
        awaitShown("its replies are read") { chat.messages(audit).filter { it.from == "agent" }.all { it.readByCustomer } }
    }

    /**
     * A customer the chat doesn't know yet (the dashboard restored without the splash, so the
     * app has not sent its user) starts a conversation through the pre-chat form, then the welcome.
     */
    @Test
    fun newConversationThroughPreChatAndWelcome() {
        // No splash runs here, so the chat is never told of this user and the pre-chat form is
        // expected instead of the list.
        signIn("dana@example.com", paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        awaitShown("chat ready") { SyneVik.state == SyneVik.State.READY }
        val screen = contactUs(launch(DashboardActivity::class.java))
        awaitShown("the pre-chat form") { screen.conversation?.findViewById<View>(R.id.hc_prechat_start)?.isShown == true }
        val form = screen.conversation!!
        val name = form.findViewById<EditText>(R.id.hc_prechat_name)

        // Starting with an empty name must set the field's error and create no customer on the
        // server.
        form.findViewById<View>(R.id.hc_prechat_start).performClick()
        assertEquals(screen.getString(R.string.hc_prechat_name_required), name.error?.toString())
        assertNull(chat.customer("dana@example.com"))

        name.setText("Dana Kim")
        form.findViewById<EditText>(R.id.hc_prechat_email).setText("dana@example.com")
        form.findViewById<View>(R.id.hc_prechat_start).performClick()
        awaitShown("the welcome") { screen.conversation?.findViewById<View>(R.id.welcome_card)?.isShown == true }
        val customer = chat.customer("dana@example.com")!!
        assertEquals("Dana Kim", customer.name)

        val conversation = screen.conversation!!
        conversation.send("Can I export my keywords?")
        // The server gets a conversation only with the first message, not when the welcome shows.
        awaitShown("the conversation starts") { chat.chats().any { it.customerId == customer.id } }
        val started = chat.chats().single { it.customerId == customer.id }
        assertEquals(listOf("Can I export my keywords?"), chat.messages(started.id).map { it.text })
        awaitShown("shown instead of the welcome") {
            conversation.messages() == listOf("Can I export my keywords?") && conversation.findViewById<View>(R.id.welcome_card)?.isShown != true
        }
    }

    /** Messages reach the server in order, the agent's typing shows, one written offline is sent once back online. */
    @Test
    fun textMessagesInOrderTypingAndOfflineQueue() {
        val question = chat.customerChat("eve@example.com", "Hello")
        val screen = contactUs(startSignedIn("eve@example.com"))
        val conversation = open(screen, listOf("Hello"))

        conversation.send("My site is shop.example.com")
        // Each send is awaited before the next so the server's order can be checked against the
        // typing order.
        awaitShown("first sent") { chat.messages(question).size == 2 }
        conversation.send("It has 40 pages")
        awaitShown("second sent") { chat.messages(question).size == 3 }
        assertEquals(listOf("Hello", "My site is shop.example.com", "It has 40 pages"), chat.messages(question).map { it.text })

        var typing = 0
        awaitShown("the agent's typing shows") {
            // awaitShown calls this check once per loop, and each loop moves the app's clock 100
            // ms, so typing is sent on the first check and then every 25 checks, about 2.5 s of
            // app time.
            if (typing++ % 25 == 0) chat.agentTyping(question) // an agent's app repeats it while they type
            conversation.text(R.id.info_text) == "Maria Lind is typing…"
        }

        val connectivity = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = shadowOf(connectivity)
        val online = connectivity.activeNetworkInfo
        // With no active network the device looks offline; the earlier network info is kept to
        // restore later.
        network.setActiveNetworkInfo(null)
        conversation.send("Are you there?")
        // The watch mark means the message is queued rather than sent.
        awaitShown("waiting to be sent") { conversation.bubble("Are you there?")?.tick() == R.drawable.hc_ic_watch_later }
        minutePasses()
        // A minute of app time later the server still has only the three earlier messages.
        assertEquals(3, chat.messages(question).size)
        network.setActiveNetworkInfo(online)
        awaitShown("sent once online") { chat.messages(question).lastOrNull()?.text == "Are you there?" }
        // After it reaches the server the bubble turns to the single done mark.
        awaitShown("shown as delivered") { conversation.bubble("Are you there?")?.tick() == R.drawable.hc_ic_done }
    }

    /** Older pages load on scrolling back; ticks follow read marks; an agent's edit, deletion and presence show. */
    @Test
    fun historyPagesTicksEditsDeletionsAndPresence() {
        val history = chat.customerChat("finn@example.com", "Where are my rankings?")
        // With the opening message this makes 26 messages, more than one page.
        val replies = (1..25).map { chat.agentReply(history, "Reply $it") }
        val screen = contactUs(startSignedIn("finn@example.com"))
        awaitShown("listed") { screen.chatRows().size == 1 }
        screen.chatRows()[0].performClick()
        awaitShown("the newest page") { screen.conversation?.messages()?.lastOrNull() == "Reply 25" }
        val conversation = screen.conversation!!
        val list = conversation.findViewById<RecyclerView>(R.id.messages_list)
        // Only the newest page of 20 is loaded at first.
        assertEquals(20, list.adapter!!.itemCount)
        // The list runs newest first, so position 19 is the oldest loaded bubble; reaching it
        // loads the remaining 6.
        list.scrollToPosition(19)
        awaitShown("the older page") { list.adapter!!.itemCount == 26 }
        list.scrollToPosition(25)
        awaitShown("back to the first message") { conversation.messages().firstOrNull() == "Where are my rankings?" }
        // Back to the newest end so the sent message and its ticks are laid out.
        list.scrollToPosition(0)

        conversation.send("Thanks")
        awaitShown("delivered") { conversation.bubble("Thanks")?.tick() == R.drawable.hc_ic_done }
        chat.agentRead(history)
        // After the agent reads the conversation the mark changes from done to done_all.
        awaitShown("read") { conversation.bubble("Thanks")?.tick() == R.drawable.hc_ic_done_all }

        // replies[24] is "Reply 25", replies[23] is "Reply 24".
        chat.agentEdit(replies[24].id, "Reply 25, edited")
        awaitShown("edited") {
            conversation.bubble("Reply 25, edited")?.findViewById<View>(R.id.hc_updated_status)?.visibility == View.VISIBLE
        }
        chat.agentDelete(replies[23].id)
        // 26 items are the opening, 25 replies and "Thanks", less the deleted reply.
        awaitShown("deleted") { "Reply 24" !in conversation.messages() && list.adapter!!.itemCount == 26 }

        awaitShown("the agent shows online") { conversation.findViewWithTag<View>("HCOnliner")?.visibility == View.VISIBLE }
        // Switching agent 7 off and on again must hide and show the view tagged HCOnliner.
        chat.agentOnline(7, false)
        awaitShown("and offline") { conversation.findViewWithTag<View>("HCOnliner")?.visibility != View.VISIBLE }
        chat.agentOnline(7, true)
        awaitShown("and online again") { conversation.findViewWithTag<View>("HCOnliner")?.visibility == View.VISIBLE }
    }

    /** Opening a proactive message, its link and the reply reach the server as marks; the reply makes it a chat. */
    @Test
    fun replyToProactiveMessage() {
        val text = "Our new audit guide: https://fenbeno.example/guide"
        // The returned id serves both as the chat whose messages are read and as the broadcastId
        // in the customer's events.
        val offer = chat.broadcast("gus@example.com", text)
        val screen = contactUs(startSignedIn("gus@example.com"))
        val conversation = open(screen, listOf(text))
        val customer = chat.customer("gus@example.com")!!
        // Only events carrying a broadcastId count, as pairs of event name and broadcast id.
        fun marks() = customer.events.filter { it.has("broadcastId") }.map { it["name"].asString to it["broadcastId"].asInt }
        awaitShown("opened") { "manual-messages.opened" to offer in marks() }

        // Tapping the message card opens its link in another app.
        conversation.bubble(text)!!.findViewById<View>(R.id.hc_card_group_chat_message).performClick()
        val link = nextScreen()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://fenbeno.example/guide", link.dataString)
        awaitShown("clicked") { "manual-messages.clicked" to offer in marks() }

        conversation.send("Yes, please send it")
        awaitShown("replied") { "manual-messages.replied" to offer in marks() }
        assertEquals(listOf(text, "Yes, please send it"), chat.messages(offer).map { it.text })
        // After the reply no conversation on the server is still flagged as a broadcast.
        assertTrue(chat.chats().none { it.broadcast })
    }

    /** An agent closes the conversation; it shows closed, the customer rates it and the server keeps the rating. */
    @Test
    fun closedConversationIsRated() {
        val invoice = chat.customerChat("ida@example.com", "Can I get an invoice?")
        chat.agentReply(invoice, "Sent to your e-mail")
        val screen = contactUs(startSignedIn("ida@example.com"))
        val conversation = open(screen, listOf("Can I get an invoice?", "Sent to your e-mail"))

        chat.agentClose(invoice)
        awaitShown("closed") {
            conversation.findViewById<View>(R.id.closed_chat_placeholder_view)?.isShown == true &&
                !conversation.findViewById<View>(R.id.edtMsg).isShown
        }
        val widgets = conversation.findViewById<ViewGroup>(R.id.hc_additional_widgets_container)
        // The taps below use coordinates, so the wait lasts until the third option has been laid
        // out with a width.
        awaitShown("the rating is offered") { ((widgets.getChildAt(0) as? RatingView)?.options()?.getChildAt(2)?.width ?: 0) > 0 }
        val great = (widgets.getChildAt(0) as RatingView).options().getChildAt(2)
        val options = great.parent as View
        // Down then up at the middle of the third option, sent to its parent, since left and top
        // are relative to that parent.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            options.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, great.left + great.width / 2f, great.top + great.height / 2f, 0))
        }
        // The third option is stored as rating 3.
        awaitShown("the server keeps the rating") { chat.chats().single { it.id == invoice }.rating == 3 }
        awaitShown("the rating card goes") { widgets.childCount == 0 }
    }

    /** A closed conversation opens as closed; with the team offline a new one shows the offline card. */
    @Test
    fun closedConversationAndOfflineTeam() {
        // The team stays offline for the whole test; the finally block brings agent 7 back even if
        // an assertion fails.
        chat.agentOnline(7, false)
        try {
            val old = chat.customerChat("jo@example.com", "Is the API public?")
            chat.agentReply(old, "Not yet")
            chat.agentClose(old)
            val screen = contactUs(startSignedIn("jo@example.com"))
            val closed = open(screen, listOf("Not yet"))
            awaitShown("closed") {
                closed.findViewById<View>(R.id.closed_chat_placeholder_view)?.isShown == true && !closed.findViewById<View>(R.id.edtMsg).isShown
            }

            // Back from the closed conversation to the list, where the new-chat button starts
            // another one.
            screen.onBackPressed()
            awaitShown("the list again") { screen.chatRows().size == 1 }
            screen.fragment("HCChatsListFragment")!!.requireView().findViewById<View>(R.id.hc_new_chat_button).performClick()
            awaitShown("the offline card") {
                screen.conversation?.findViewById<View>(R.id.synevikChatOfflineMessageText)?.isShown == true
            }
            // With the team offline the card shows, yet the message field stays usable.
            assertTrue(screen.conversation!!.findViewById<View>(R.id.edtMsg).isShown)
        } finally {
            chat.agentOnline(7, true)
        }
    }

    /** A link, a phone number, an e-mail address and a video in messages open as the chat opens them. */
    @Test
    fun linksPhonesEmailsAndVideosOpen() {
        val help = chat.customerChat("hal@example.com", "Where can I read more?")
        val video = "https://www.youtube.com/watch?v=dQw4w9WgXcQ"
        val texts = listOf("See fenbeno.example/pricing", "Call us at +1 555 010 2000", "Write to help@support.example", video)
        texts.forEach { chat.agentReply(help, it) }
        val screen = contactUs(startSignedIn("hal@example.com"))
        val conversation = open(screen, texts)
        // Taps a bubble's message card, where the chat handles links, numbers and addresses.
        fun tap(text: String) = conversation.bubble(text)!!.findViewById<View>(R.id.hc_card_group_chat_message).performClick()

        tap(texts[0])
        nextScreen().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // The bare domain opens as an http link.
            assertEquals("http://fenbeno.example/pricing", it.dataString)
        }
        tap(texts[1])
        nextScreen().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // The dial number is trimmed because its scheme-specific part may carry surrounding
            // spaces.
            assertEquals("+1 555 010 2000", it.data!!.schemeSpecificPart.trim())
        }
        tap(texts[2])
        nextScreen().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto" to "help@support.example", it.data!!.scheme to it.data!!.schemeSpecificPart)
        }
        tap(video)
        // A video link opens in the chat's own VideoDialog rather than another app, with the URL
        // as its preview title.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is VideoDialog && dialog.isShowing)
        assertEquals(video, dialog.findViewById<TextView>(R.id.vna_text_url_preview_title).text.toString())
        dialog.dismiss()
    }

    /** A push for an agent's reply shows the chat's notification; tapping it opens that conversation. */
    @Test
    fun pushForAgentReplyOpensItsConversation() {
        val first = chat.customerChat("kim@example.com", "Question one")
        chat.customerChat("kim@example.com", "Question two")
        startSignedIn("kim@example.com")
        // The reply is made after sign-in, so only the push, not the list, brings it to the user.
        val reply = chat.agentReply(first, "Answer to question one")

        val app = RuntimeEnvironment.getApplication()
        // The Intent mirrors an incoming push: the messaging event action with the extras the
        // server builds for this reply, delivered by starting the service.
        val push = Intent(app, SRFirebaseMessagingService::class.java).setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        chat.push(reply.id).forEach { (key, value) -> push.putExtra(key, value) }
        Robolectric.buildService(SRFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        // Exactly one notification may result, titled with the agent's name.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Maria Lind" to "Answer to question one", shadowOf(notification).contentTitle to shadowOf(notification).contentText)

        // Launching the activity with the notification's saved Intent stands for tapping it; the
        // conversation it opens must be the first one.
        val screen = launch(SyneVikMainActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        awaitShown("that conversation") { screen.conversation?.messages() == listOf("Question one", "Answer to question one") }
    }

    /** Taps the only conversation of the list; the chat that opens, once it shows these newest messages. */
    private fun open(screen: SyneVikMainActivity, newest: List<String>): View {
        // Exactly one conversation must be listed before it is tapped.
        awaitShown("listed") { screen.chatRows().size == 1 }
        screen.chatRows()[0].performClick()
        // Only the newest messages are compared, since earlier ones may not be loaded.
        awaitShown("opened") { screen.conversation?.messages()?.takeLast(newest.size) == newest }
        return screen.conversation!!
    }

    /** The row of the rating's three options (poor, average, great). */
    private fun RatingView.options(): ViewGroup = ((getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
}
