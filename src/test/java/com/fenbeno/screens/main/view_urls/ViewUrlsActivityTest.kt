package com.fenbeno.screens.main.view_urls

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.audit.Url
import app.ui.linkedpages.LinkedPagesViewModel
import com.fenbeno.R
import com.fenbeno.screens.main.SiteHubTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pages of an issue, as the server lists them for the site, loaded page by page. */
@RunWith(RobolectricTestRunner::class)
class ViewUrlsActivityTest : SiteHubTest() {

    @Test
    fun pagesOfAnIssueLoadAsTheListScrolls() {
        val audit = startHub().audit().requireView().findViewById<RecyclerView>(R.id.data_list)
        val links = audit.row(1)
        links.click(R.id.container_parent)
        links.children()[0].performClick()
        val controller = openController(ViewUrlsActivity::class.java)
        val first = controller.get().findViewById<RecyclerView>(R.id.data_list)
        await("the first pages are shown") { first.adapter!!.itemCount == 10 }
        // Made anew (e.g. turned), the screen lists the pages from the first again, once.
        controller.recreate()
        val screen = controller.get()
        assertEquals("broken links", screen.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.data_list)
        await("the first pages are shown") { list.adapter!!.itemCount == 10 }
        assertEquals("https://shop.example.com/blog/old-post", list.row(0).text(R.id.link))

        // Scrolled to its end, the list asks for the pages after those it holds, until an empty answer.
        list.scrollToPosition(9)
        await("the rest is shown") { list.adapter!!.itemCount == 12 }
        list.scrollToPosition(11)
        val answer = ViewModelProvider(screen).get(LinkedPagesViewModel::class.java).linkedPages
        await("the server has no more") { answer.value == emptyList<Url>() }
        list.scrollToPosition(0)
        settle()
        list.scrollToPosition(11)
        settle()
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals("https://shop.example.com/gift-cards", list.row(11).text(R.id.link))

        list.row(11).performClick()
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://shop.example.com/gift-cards", page.dataString)
    }
}
