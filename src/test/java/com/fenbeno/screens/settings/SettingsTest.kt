/*
 * Drives the settings screen end to end under Robolectric against the stub server. Each test signs
 * an account in, walks Splash and MainActivity to SettingsActivity through openSettings, then taps
 * views and checks both what the screens show and what the server now holds. Navigation follows
 * the app: each tap's started intent is read with nextScreen() and the named activity is launched
 * with exactly that intent. Asynchronous work is let run by idling the main looper (idleFor) or by
 * polling (await) before anything is asserted. The e-mail and password tests end by logging out
 * and signing in again, which proves the server took the change.
 */
package com.fenbeno.screens.settings

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import app.localization.LocaleUtils
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.setting_advanced.AdvancedSettingsActivity
import com.fenbeno.screens.settings.email.EmailActivity
import com.fenbeno.screens.settings.language.LanguageActivity
import com.fenbeno.screens.settings.password.PasswordActivity
import com.fenbeno.screens.settings.profile.ProfileActivity
import com.fenbeno.screens.settings.website.WebsiteActivity
import com.fenbeno.screens.sign_main.SignInActivity
import com.fenbeno.screens.sign_main.SignMainActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.stubs.MainServer
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.fenbeno.util.views.profile_field_view.ProfileFieldView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The drawer's Settings and the screens it opens, for a paid account with two sites. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    /**
     * Login of the account every test signs in with. Settings is expected to show it unchanged in
     * user_email, and the profile screen shows it in its e-mail field.
     */
    private val email = "ann@example.com"

    /** Signs in, starts the app (Splash -> MainActivity) and opens the drawer's Settings. */
    private fun openSettings(profile: MainServer.Account.() -> Unit = {}): ActivityController<SettingsActivity> {
        // The profile lambda runs on the server's account before any screen opens, so a name or
        // phone set there is what Settings first loads. With the default empty lambda the account
        // has no name, which the first test relies on.
        signIn(email, paid = true).profile()
        // Two sites, added in this order. Later tests rely on the Shop site being first (the
        // default) and on the site counter reading 2.
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        repository.addSite("https://blog.example.org", "Blog").blockingFirst()
        // Splash is launched without an intent. The intent it starts is what the next nextScreen()
        // returns, so MainActivity is launched with whatever Splash passed on.
        launch(SplashActivity::class.java)
        launch(MainActivity::class.java, nextScreen()).findViewById<View>(R.id.menu_settings).performClick()
        // Returned as a controller rather than an activity, so tests can pause and resume it later
        // (comeBack) and see what Settings reloads.
        return start(SettingsActivity::class.java, nextScreen()).also { settings ->
            await("the account is re-checked") { SettingsActivity.viewModelOf(settings.get()).freeAccess.value == true }
            // Gives posted and delayed work, such as the counters' animations, a second of looper
            // time, so assertions made right after opening read settled values.
            idleFor(1000)
        }
    }

    /** Taps the view and opens the screen it starts. */
    private fun <T : Activity> open(tap: View, type: Class<T>): T {
        tap.performClick()
        val next = nextScreen()
        // Checks the started screen's class before launching it. A wrong navigation then fails
        // here as a name mismatch, not later as a missing view or a bad cast.
        assertEquals(type.name, next.component!!.className)
        return launch(type, next)
    }

    /** Back on a screen the user left: its onResume runs again. */
    private fun <T : Activity> ActivityController<T>.comeBack(): T = pause().resume().get().also { idleFor(1000) }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, delayed posts
     * included. No real time passes.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * ProfileFieldView is read and typed into through its own text and setText, as the tests below
     * do.
     */
    private fun Activity.field(id: Int) = findViewById<ProfileFieldView>(id)

    /** The rows a list shows, laid out on a phone-sized area. */
    private fun rows(list: RecyclerView): List<View> {
        // A RecyclerView only attaches row views when it is measured and laid out, which nothing
        // does in a headless test. Forcing an exact 1080 by 4000 size binds every row of a short
        // list, so childCount covers them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun pickerRows(screen: Activity): List<View> {
        // Polls because the picker fills its list later. The rows are then measured again, so the
        // returned views come from a layout made after the data arrived.
        await("the list is shown") { rows(screen.findViewById(R.id.data_list)).isNotEmpty() }
        return rows(screen.findViewById(R.id.data_list))
    }

    /**
     * Each row must have a TextView with id text; a row without one throws.
     */
    private fun texts(rows: List<View>) = rows.map { it.findViewById<TextView>(R.id.text).text.toString() }

    /**
     * Index of the first row whose checkbox image was inflated from ic_checked, or -1 when none
     * is. The Robolectric shadow records the resource id a drawable came from, which the drawable
     * itself does not expose.
     */
    private fun checked(rows: List<View>) =
        rows.indexOfFirst { shadowOf(it.findViewById<ImageView>(R.id.checkbox).drawable).createdFromResId == R.drawable.ic_checked }

    private fun toast(): String? {
        await("a message was shown") { ShadowToast.getTextOfLatestToast() != null }
        // Clears the recorded toast after reading it, so the next toast() call waits for a new
        // message instead of returning this one again.
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    /** Logs out from the screen's drawer and signs in again from the app's start. */
    private fun signInAgain(from: Activity, email: String, password: String, wrongFirst: String? = null) {
        // Logout from the drawer. The intents that follow are expected to lead to Splash, then to
        // SignMain, and from there the log_in tap to SignIn.
        from.findViewById<View>(R.id.menu_logout).performClick()
        launch(SplashActivity::class.java, nextScreen())
        val signIn = open(launch(SignMainActivity::class.java, nextScreen()).findViewById(R.id.log_in), SignInActivity::class.java)
        // listOfNotNull drops a null wrongFirst, so the loop runs once with just the password, or
        // twice with the wrong one first. For example, wrongFirst "secret" and password "n3w-pass"
        // first expect the rejection toast, then sign in.
        for (typed in listOfNotNull(wrongFirst, password)) {
            signIn.findViewById<EditText>(R.id.email).setText(email)
            signIn.findViewById<EditText>(R.id.password).setText(typed)
            signIn.findViewById<View>(R.id.sign_in).performClick()
            if (typed == wrongFirst) assertEquals("Wrong email or password", toast())
        }
        // Proves the last attempt was accepted: the next screen started is MainActivity.
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun settingsShowProfilePlanAndUsage() {
        val screen = openSettings().get()
        // A profile without a name shows no name row.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.name).visibility)
        assertEquals(email, screen.text(R.id.user_email))
        assertEquals("Paid", screen.text(R.id.subscription_type))
        fun counters() = listOf(R.id.websites_added, R.id.keywords_added, R.id.audit_account, R.id.audit_site)
            .map { screen.findViewById<AnimatedValueView>(it).value }
        // Order is sites, keywords, then the two audit values. After the reload below, the third
        // value follows the site count from 2 to 3, while the fourth stays 500.
        assertEquals(listOf(2, 0, 2, 500), counters())

        // Tapping the domain re-checks the account: the keywords and a site added since are counted.
        repository.addSiteKeywords(server.sites(email)[0].id, listOf("running shoes", "trail shoes"), null).blockingFirst()
        repository.addSite("https://news.example.net", "News").blockingFirst()
        screen.findViewById<View>(R.id.domain).performClick()
        // Idling inside the poll advances the looper on each try, giving the reload and the
        // counter animations time to finish. The expected values are 3 sites and 2 keywords.
        await("the usage is reloaded") { idleFor(100); counters() == listOf(3, 2, 3, 500) }
    }

    @Test
    fun customisedTabsAreStoredAndShownByMainActivity() {
        val screen = openSettings().get()
        val buttons = screen.findViewById<RecyclerView>(R.id.buttons_container)
        fun titles() = (0 until 4).map {
            // A label may hold a line break. Replacing it with a space lets two-line titles match
            // the single-line names used below.
            buttons.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString().replace("\n", " ")
        }
        // Finds a button by its current title rather than its position, since positions change
        // after the drag.
        fun button(title: String) = buttons.findViewHolderForAdapterPosition(titles().indexOf(title))!!.itemView
            .findViewById<FloatingActionButton>(R.id.icon)
        fun tap(vararg titles: String) = titles.forEach { button(it).performClick() }
        // A tab counts as on when its button's tint equals bottom_button_enabled. Only the tint
        // list's default colour is compared.
        fun enabled(title: String) = button(title).backgroundTintList!!.defaultColor == screen.getColor(R.color.bottom_button_enabled)
        assertEquals(listOf("Website audit", "Marketing plan", "Business listings", "Rankings"), titles())

        // Drag "Marketing plan" one place to the right.
        drag(buttons, 1, 1.5f)
        // A move of 1.5 item widths carries the dragged centre past the next item's centre but not
        // the one after it. Marketing plan therefore swaps with Business listings and lands at
        // position 2.
        assertEquals(listOf("Website audit", "Business listings", "Marketing plan", "Rankings"), titles())

        // Three tabs off; the last one on stays on.
        tap("Business listings", "Marketing plan", "Rankings", "Website audit")
        // Titles come in the new order, so the single true belongs to Website audit. It was tapped
        // last and was the only tab still on.
        assertEquals(listOf(true, false, false, false), titles().map { enabled(it) })
        // Turns two tabs back on, leaving three on; Rankings stays off.
        tap("Business listings", "Marketing plan")

        // The next start's MainActivity shows the tabs on, in their order.
        launch(SplashActivity::class.java)
        // A new MainActivity, not the settings screen, has to reflect the choice. It shows only
        // the enabled tabs, in the dragged order.
        val main = launch(MainActivity::class.java, nextScreen())
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        assertEquals(listOf("Website audit", "Business listings", "Marketing plan"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        // Item ids keep each tab's original position (audit 0, marketing 1, listings 2), so the
        // new order reads 0, 2, 1.
        assertEquals(listOf(0, 2, 1), (0 until tabs.size()).map { tabs.getItem(it).itemId })
    }

    /** Long-presses the item at this position and drags it by widths of an item. */
    private fun drag(list: RecyclerView, position: Int, widths: Float) {
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Touches start at the item's centre, in the list's coordinates, which is what
        // dispatchTouchEvent on the list expects.
        val x = item.left + item.width / 2f
        val y = item.top + item.height / 2f
        // All events share one down time, as in a single real gesture, while each event time is
        // the current clock.
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, dx: Float) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx, y, 0))
            // Gives the list's touch handling 20 ms of looper time after every event.
            idleFor(20)
        }
        send(MotionEvent.ACTION_DOWN, 0f)
        // A full second after ACTION_DOWN is longer than the long-press timeout, which is what
        // starts the drag.
        idleFor(1000)
        // Ten moves of a tenth each. For widths 1.5 and a 200 px item, the offsets run 30, 60 and
        // so on up to 300 px, so the drag never jumps past an item in one event.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, item.width * widths * step / 10)
        send(MotionEvent.ACTION_UP, item.width * widths)
        // Lets the drop settle before the titles are read.
        idleFor(1000)
    }

    @Test
    fun plansAndPricingOpenTheLanguagesPage() {
        val screen = openSettings().get()
        // Each call taps see_plans and returns the URL of the view intent it started. The action
        // check fails if the tap opened something else.
        fun page(): String? {
            screen.findViewById<View>(R.id.see_plans).performClick()
            return nextScreen().also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString
        }
        assertEquals("https://service.example/subscription.html", page())
        // The account's language, as the server now holds it, picks the page.
        server.account(email)!!.language = "es"
        // The domain tap re-checks the account, which is where the app picks up the server's new
        // language. The await then waits until the locale key matches it.
        screen.findViewById<View>(R.id.domain).performClick()
        await("the account is re-checked") { LocaleUtils.getLocaleKey() == "es" }
        assertEquals("https://service.example/es/subscription.html", page())
        // A language without a page of its own opens the general one.
        server.account(email)!!.language = "de"
        screen.findViewById<View>(R.id.domain).performClick()
        await("the account is re-checked") { LocaleUtils.getLocaleKey() == "de" }
        // For an unsupported language the host changes, not just the path prefix.
        assertEquals("https://plans.example/subscription.html", page())
    }

    @Test
    fun languageChangeLoadsTheServersStrings() {
        val settings = openSettings()
        // English baseline, compared with the Spanish title after the change.
        assertEquals("Settings", settings.get().text(R.id.toolbar_title))
        var screen = open(settings.get().findViewById(R.id.languages_container), LanguageActivity::class.java)
        // The server also names German, which the app does not support.
        assertEquals(listOf("English", "Español"), texts(pickerRows(screen)))
        // The first row, English, is the one checked at the start.
        assertEquals(0, checked(pickerRows(screen)))
        // Leaving with the language unchanged saves nothing.
        screen.findViewById<View>(R.id.home).performClick()
        // Finishes immediately, with no await as the save below needs.
        assertTrue(screen.isFinishing)

        screen = open(settings.get().findViewById(R.id.languages_container), LanguageActivity::class.java)
        // Picks the second row, Español. The change is sent on leaving, so the await below covers
        // the server round trip.
        pickerRows(screen)[1].performClick()
        screen.findViewById<View>(R.id.home).performClick()
        await("the language is saved") { screen.isFinishing }
        // The server holds the language code, not the name shown in the list.
        assertEquals("es", server.account(email)!!.language)

        val back = settings.comeBack()
        // The resumed Settings screen redraws its toolbar, headings and current language in
        // Spanish.
        assertEquals("Ajustes", back.text(R.id.toolbar_title))
        assertEquals("Ajustes generales", back.text(R.id.general_settings))
        assertEquals("Español", back.text(R.id.language_value))
    }

    @Test
    fun defaultWebsiteIsKeptByServerAndOpenedAtStart() {
        val settings = openSettings()
        // The default site shown is the first one added, by domain.
        assertEquals("shop.example.com", settings.get().text(R.id.website_value))
        var screen = open(settings.get().findViewById(R.id.website_container), WebsiteActivity::class.java)
        // Rows show domains, not the names given when the sites were added.
        assertEquals(listOf("shop.example.com", "blog.example.org"), texts(pickerRows(screen)))
        assertEquals(0, checked(pickerRows(screen)))
        // Leaving without a pick changes nothing.
        screen.findViewById<View>(R.id.home).performClick()
        assertTrue(screen.isFinishing)

        screen = open(settings.get().findViewById(R.id.website_container), WebsiteActivity::class.java)
        // Picks the second site; it is sent to the server on leaving.
        pickerRows(screen)[1].performClick()
        screen.findViewById<View>(R.id.home).performClick()
        await("the site is saved") { screen.isFinishing }
        // The server's list now starts with the chosen site, and the old default moves second.
        assertEquals(listOf("blog.example.org", "shop.example.com"), server.sites(email).map { it.domain })
        assertEquals("blog.example.org", settings.comeBack().text(R.id.website_value))

        launch(SplashActivity::class.java)
        // A new start through Splash opens MainActivity on the site now first on the server.
        assertEquals("blog.example.org", launch(MainActivity::class.java, nextScreen()).text(R.id.domain))
    }

    @Test
    fun nameAndPhoneAreSavedOnServer() {
        val settings = openSettings { firstName = "Ann"; lastName = "Lee"; phone = "+1 555 0100" }
        // With a profile set, the name row is visible and joins first and last name with a space.
        assertEquals("Ann Lee", settings.get().text(R.id.name))
        val screen = open(settings.get().findViewById(R.id.edit_profile), ProfileActivity::class.java)
        assertEquals(listOf("Ann", "Lee", "+1 555 0100", email),
            listOf(R.id.first_name, R.id.last_name, R.id.phone, R.id.email_container).map { screen.field(it).text })

        // The first name is left as it is; the server check below includes it to prove untouched
        // fields survive.
        screen.field(R.id.last_name).setText("Lee-Moss")
        screen.field(R.id.phone).setText("+34 600 000 000")
        screen.findViewById<View>(R.id.done).performClick()
        // The screen finishes only once the save completes, so the await covers the server call.
        await("the profile is saved") { screen.isFinishing }
        val ann = server.account(email)!!
        assertEquals(listOf("Ann", "Lee-Moss", "+34 600 000 000"), listOf(ann.firstName, ann.lastName, ann.phone))
        val back = settings.comeBack()
        // Polls because the name is reloaded after resume, not at once.
        await("the profile is reloaded") { back.text(R.id.name) == "Ann Lee-Moss" }
    }

    /** The profile's e-mail or password field, opened as the profile screen opens it. */
    private fun <T : Activity> openField(profile: ProfileActivity, id: Int, type: Class<T>) =
        open(profile.field(id).findViewById(R.id.blocker), type)

    @Test
    fun emailChangeIsKeptAndSignsIn() {
        val settings = openSettings().get()
        // Kept from before the change, to prove the new e-mail belongs to the same account id
        // rather than a new account.
        val ann = server.account(email)!!
        val profile = open(settings.findViewById(R.id.edit_profile), ProfileActivity::class.java)
        val screen = openField(profile, R.id.email_container, EmailActivity::class.java)
        assertEquals(email, screen.field(R.id.email).text)

        // An address without a dot in its domain is rejected with the toast below, and the screen
        // stays open.
        screen.field(R.id.email).setText("ann.lee@example")
        screen.findViewById<View>(R.id.done).performClick()
        assertEquals("Invalid email: ann.lee@example", toast())
        assertFalse(screen.isFinishing)

        screen.field(R.id.email).setText("ann.lee@example.com")
        screen.findViewById<View>(R.id.done).performClick()
        await("the e-mail is saved") { screen.isFinishing }
        // The e-mail screen's result code and data are passed to the profile screen by hand, which
        // is how the profile field learns the new address.
        shadowOf(profile).receiveResult(Intent(profile, EmailActivity::class.java), shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("ann.lee@example.com", profile.field(R.id.email_container).text)
        // The old login no longer finds an account on the server.
        assertEquals(null, server.account(email))
        assertEquals(ann.id, server.account("ann.lee@example.com")!!.id)

        // The password is unchanged, so signing in with the new e-mail and the old password must
        // succeed.
        signInAgain(settings, "ann.lee@example.com", "secret")
    }

    @Test
    fun passwordChangeChecksRepeatAndSignsIn() {
        val settings = openSettings().get()
        val profile = open(settings.findViewById(R.id.edit_profile), ProfileActivity::class.java)
        val screen = openField(profile, R.id.password_container, PasswordActivity::class.java)
        fun submit(current: String, new: String, repeat: String) {
            screen.field(R.id.current_pass).setText(current)
            screen.field(R.id.new_pass).setText(new)
            screen.field(R.id.repeat_pass).setText(repeat)
            screen.findViewById<View>(R.id.done).performClick()
        }
        // The repeat differs by one character, so the screen must refuse the change and stay open.
        submit("secret", "n3w-pass", "n3w-pas")
        idleFor(1000)
        // The mismatch message is looked for among the texts in the layout, not as a toast, after
        // a fixed second of looper time.
        assertTrue(shownTexts(screen.findViewById(android.R.id.content)).contains("Passwords don't match"))
        assertFalse(screen.isFinishing)

        submit("secret", "n3w-pass", "n3w-pass")
        await("the password is saved") { screen.isFinishing }
        // The server holds the lowercase hex MD5 of the new password, computed the same way as md5
        // below.
        assertEquals(md5("n3w-pass"), server.account(email)!!.password)

        // The old password must now fail once before the new one works.
        signInAgain(settings, email, "n3w-pass", wrongFirst = "secret")
    }

    /**
     * Walks the view tree depth first and collects every TextView's text, EditTexts and hidden
     * views included; views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun shownTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun hiddenAdvancedScreenCopiesPushToken() {
        val screen = openSettings().get()
        val avatar = screen.findViewById<View>(R.id.avatar)
        val advanced = screen.findViewById<View>(R.id.advanced_container)
        // Taps alone don't reveal it; a long press, then taps, do.
        repeat(6) { avatar.performClick() }
        // Six taps without the long press leave the entry hidden.
        assertEquals(View.GONE, advanced.visibility)
        // The long press arms the reveal; the same six taps then show the advanced entry.
        avatar.performLongClick()
        repeat(6) { avatar.performClick() }
        assertEquals(View.VISIBLE, advanced.visibility)

        val copy = open(advanced, AdvancedSettingsActivity::class.java)
        // Tapping this row copies the token and shows the toast checked below.
        copy.findViewById<View>(R.id.advanced_container).performClick()
        assertEquals("\ud83d\udc4c", toast())
        val clip = (copy.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clip must hold the Firebase instance token. The task's result is read without
        // waiting, so it must already be complete at this point.
        assertEquals(FirebaseInstanceId.getInstance().instanceId.result!!.token, clip.getItemAt(0).text.toString())
    }

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes. %02x prints each byte in exactly two digits,
     * so 10 becomes 0a and -1 becomes ff.
     */
    private fun md5(text: String) = java.security.MessageDigest.getInstance("MD5")
        .digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
