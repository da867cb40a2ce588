package com.fenbeno.screens.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import com.fenbeno.R
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.util.views.animated_value.AnimatedValueView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The site hub's marketing-plan and listing tabs, opened from the app's start. */
abstract class HubTabTest : AppTest() {
    protected val email = "ann@example.com"

    /** A paid, signed-in account with one site. */
    protected fun paidAccountWithSite() {
        signIn(email, paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
    }

    protected fun site() = server.sites(email).single()

    /**
     * Starts the app from a link to a hub page ("marketing-plan", "business-catalogs"): SplashActivity
     * opens MainActivity with that page, which shows the tab once its list is loaded.
     */
    protected fun startAt(page: String): MainActivity {
        val link = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .setData(Uri.parse("https://links.example.com/$page"))
        launch(SplashActivity::class.java, link)
        val main = launch(MainActivity::class.java, nextScreen())
        await("the tab's list is loaded") { groups(main).isNotEmpty() }
        settle()
        return main
    }

    /** Taps the bottom tab at this position and waits for its list. */
    protected fun openTab(main: MainActivity, position: Int, tab: Class<*>) {
        val menu = main.findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(0) as ViewGroup
        menu.getChildAt(position).performClick()
        await("the tab opens") { tab.isInstance(main.supportFragmentManager.findFragmentById(R.id.content)) }
        settle()
        await("the tab's list is loaded") { groups(main).isNotEmpty() }
        settle()
    }

    /** The group rows of the tab's list, laid out on a phone-sized area. */
    protected fun groups(screen: Activity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.data_list) ?: return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The item rows of a group. */
    protected fun items(group: View): List<View> {
        val container = group.findViewById<ViewGroup>(R.id.children_container)
        return (0 until container.childCount).map { container.getChildAt(it) }
    }

    protected fun item(screen: Activity, title: String) =
        groups(screen).flatMap { items(it) }.single { it.findViewById<TextView>(R.id.child_title).text.toString() == title }

    protected fun checkbox(item: View): CheckBox = item.findViewById(R.id.checkbox)

    /** Each group as "title done/to do: item[x] ...", x for a ticked item. */
    protected fun shown(screen: Activity) = groups(screen).map { group ->
        text(group, R.id.parent_title) + " " + text(group, R.id.completed_value) + "/" + text(group, R.id.to_do_value) + ": " +
            items(group).joinToString(" ") { text(it, R.id.child_title) + if (checkbox(it).isChecked) "[x]" else "[ ]" }
    }

    protected fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    protected fun counter(view: View) = (view as AnimatedValueView).value

    /** Lets the screen's timed work (counter animations, fades) run. */
    protected fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }
}
