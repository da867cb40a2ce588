package com.fenbeno.screens.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import audit.viewmodel.WebsiteAuditFragment
import com.fenbeno.R
import com.fenbeno.screens.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The site hub as a signed-in user reaches it from the app's start (SplashActivity). */
abstract class SiteHubTest : AppTest() {
    protected val email = "ann@example.com"
    protected val site get() = server.sites(email)[0]

    /** A paid, signed-in account with one site. */
    protected fun paidAccountWithSite() {
        signIn(email, paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
    }

    /** A paid account with one site starts the app and lands on MainActivity. */
    protected fun startHub(): MainActivity {
        paidAccountWithSite()
        launch(SplashActivity::class.java)
        return open(MainActivity::class.java)
    }

    /** Starts the app from a dynamic link, which names the page. */
    protected fun startFromLink(link: String) {
        launch(SplashActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).setData(Uri.parse(link)))
    }

    /** Opens the screen the app starts next, which must be of this type. */
    protected fun <T : Activity> open(type: Class<T>): T = openController(type).get()

    /** Opens the screen as open() does, and hands back its controller. */
    protected fun <T : Activity> openController(type: Class<T>): ActivityController<T> {
        val next = nextScreen()
        assertEquals(type.name, next.component!!.className)
        return start(type, next)
    }

    /** The audit tab once it shows the server's audit (a list of sections). */
    protected fun MainActivity.audit(): WebsiteAuditFragment {
        var fragment: WebsiteAuditFragment? = null
        await("the audit is shown") {
            fragment = supportFragmentManager.findFragmentByTag("WebsiteAuditFragment") as? WebsiteAuditFragment
            (fragment?.view?.findViewById<RecyclerView>(R.id.data_list)?.adapter?.itemCount ?: 0) > 0
        }
        settle()
        return fragment!!
    }

    /** Lets animations and delayed posts of the main looper run out. */
    protected fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    protected fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    protected fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    protected fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /** The titles of the issue rows of a section row. */
    protected fun View.children(): List<View> {
        val container = findViewById<android.view.ViewGroup>(R.id.children_container)
        return (0 until container.childCount).map { container.getChildAt(it) }
    }

    protected fun View.childTitles() = children().map { it.text(R.id.child_title) }
}
