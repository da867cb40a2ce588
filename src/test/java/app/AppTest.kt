package app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import app.local.LocalDataStore
import app.ui.Repository
import app.ui.ViewUtils
import com.fenbeno.stubs.MainServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the app as it starts (app.App's Koin) against the replacement server on loopback.
 */
abstract class AppTest {
    protected val server = MainServer()

    @Before
    fun startServer() {
        server.start()
        System.setProperty(ViewUtils.SERVER_URL_PROPERTY, server.url())
    }

    /** The screens launch() started; closed at the end so their background work stops with them. */
    private val launched = mutableListOf<ActivityController<*>>()

    @After
    fun stopAll() {
        launched.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        stopKoin()
        server.shutdown()
    }

    protected val repository: Repository get() = get(Repository::class.java)

    /** Signs in as a new account of the server and keeps its token as the app keeps it; an unpaid one's trial has ended. */
    protected fun signIn(email: String, paid: Boolean): MainServer.Account {
        val account = server.addAccount(email, "secret")
        account.paid = paid
        if (!paid) account.activeUntil = "2020-01-01 00:00:00"
        get(LocalDataStore::class.java).saveAuthTokenValue(account.token)
        return account
    }

    protected fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T = start(type, intent).get()

    /** Starts the screen as launch() does, and hands back its controller. */
    protected fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup()
            .also { launched += it }

    /** Runs the main looper, with the background work going on, until done holds (timeoutMs at most). */
    protected fun await(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    /** The next screen the app starts, waiting for the background work that leads to it. */
    protected fun nextScreen(): Intent {
        var next: Intent? = null
        await("a screen was started", timeoutMs = 10_000) {
            next = next ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** The device's own id (Settings.Secure.ANDROID_ID, the app's device uid), which Robolectric leaves unset. */
    @Before
    fun giveDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }
}
