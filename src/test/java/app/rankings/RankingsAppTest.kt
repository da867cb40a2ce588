package app.rankings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.util.views.picker.PostTrialPicker
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A paid user whose site has keywords and engines, and the views the rankings jobs read and drive. */
abstract class RankingsAppTest : AppTest() {
    protected lateinit var email: String
    protected lateinit var siteId: String

    /** The device clock reads today, as the app's own Calendar dates do (Robolectric's starts in 1970). */
    @Before
    fun deviceClockToday() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    /** Signs in a paid user with a site that has the given engines (catalogue ids) and keywords. */
    protected fun paidUserWithSite(email: String, engines: List<String>, keywords: List<String>) {
        this.email = email
        signIn(email, paid = true)
        siteId = repository.addSite("https://shop.example.com", "Shop").blockingFirst().data!!.id
        engines.forEach { repository.addSiteSearchEngine(siteId, it, null, null).blockingFirst() }
        if (keywords.isNotEmpty()) repository.addSiteKeywords(siteId, keywords, null).blockingFirst()
    }

    /** A keyword group of the site, as the server keeps it; returns its id. */
    protected fun addGroup(site: Int, name: String): String {
        val groups = server.sites(email)[site].groups
        return JsonObject().apply {
            addProperty("id", "g-$name")
            addProperty("name", name)
            addProperty("is_default", 0)
            addProperty("order", groups.size)
        }.also { groups.add(it) }.get("id").asString
    }

    /** Names of the keywords the server keeps for the site, each with its group. */
    protected fun serverKeywords(site: Int = 0): List<Pair<String, String>> =
        server.sites(email)[site].keywords.map { it.get("name").asString to it.get("group_id").asString }

    /** The site's screen openRankings started. */
    protected lateinit var hub: ActivityController<MainActivity>

    /** Starts the app at SplashActivity and opens the site's screen on its rankings tab. */
    protected fun openRankings(): MainActivity {
        launch(SplashActivity::class.java)
        hub = start(MainActivity::class.java, nextScreen().putExtra("page", "rankings"))
        return hub.get()
    }

    /** Waits for done, letting the main looper's clock run on (posted and delayed work, animations). */
    protected fun waitFor(what: String, done: () -> Boolean) =
        await(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** A user's pause: the main looper and the background work run on for a while. */
    protected fun pause() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /** Waits until actual gives expected; fails showing the last value it gave. */
    protected fun <T> waitFor(what: String, expected: T, actual: () -> T) {
        var last: T? = null
        try {
            waitFor(what) { last = actual(); last == expected }
        } catch (e: AssertionError) {
            org.junit.Assert.assertEquals(what, expected, last)
        }
    }

    /** Texts of the given views in each bound row of a list, a view not shown read as "". */
    protected fun rows(list: RecyclerView, vararg ids: Int): List<List<String>> =
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(ids[0]) != null }
            .map { row -> ids.map { row.findViewById<TextView>(it).run { if (isShown) text.toString() else "" } } }

    /** The bound row of a list whose view with this id shows text. */
    protected fun row(list: RecyclerView, id: Int, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(id)?.text?.toString() == text }

    /** Opens the picker's sheet and taps the item with this title. */
    protected fun pick(picker: PostTrialPicker, title: String) {
        picker.performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.data_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, list.measuredHeight)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(title) }.performClick()
        pause()
    }

    /** Types text key by key (a new line between keywords), as the keywords field receives it. */
    protected fun type(field: EditText, text: String) {
        field.requestFocus()
        text.forEach { field.text!!.insert(field.text!!.length, it.toString()) }
    }

    /** Clicks the button with this id of the latest dialog (a ConfirmationDialog). */
    protected fun clickDialog(id: Int) {
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(id).performClick()
    }

    /** Hands the result a finished screen set to the screen that started it with request. */
    protected fun returnResult(from: Activity, request: Intent, to: Activity) {
        assertTrue(from.isFinishing)
        shadowOf(to).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
