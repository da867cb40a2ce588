package com.fenbeno.screens.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.fenbeno.R
import com.fenbeno.util.views.animated_value.AnimatedValueView

/** The site hub's marketing-plan and listing tabs, opened from the app's start. */
abstract class HubTabTest : SiteHubTest() {
    protected fun site() = server.sites(email).single()

    /**
     * Starts the app from a link to a hub page ("marketing-plan", "business-catalogs"): SplashActivity
     * opens MainActivity with that page, which shows the tab once its list is loaded.
     */
    protected fun startAt(page: String): MainActivity {
        startFromLink("https://links.example.com/$page")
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


    protected fun item(screen: Activity, title: String) =
        groups(screen).flatMap { it.children() }.single { it.text(R.id.child_title) == title }

    protected fun checkbox(item: View): CheckBox = item.findViewById(R.id.checkbox)

    /** Each group as "title done/to do: item[x] ...", x for a ticked item. */
    protected fun shown(screen: Activity) = groups(screen).map { group ->
        group.text(R.id.parent_title) + " " + group.text(R.id.completed_value) + "/" + group.text(R.id.to_do_value) + ": " +
            group.children().joinToString(" ") { it.text(R.id.child_title) + if (checkbox(it).isChecked) "[x]" else "[ ]" }
    }

    protected fun counter(view: View) = (view as AnimatedValueView).value
}
