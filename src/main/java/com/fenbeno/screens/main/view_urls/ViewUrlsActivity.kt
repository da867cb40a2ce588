package com.fenbeno.screens.main.view_urls

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audit.Prop
import app.audit.Url
import app.base.BaseActivity
import app.base.BillingViewModel
import app.ui.openUrl
import app.ui.linkedpages.LinkedPagesViewModel
import app.ui.linkedpages.adapter.LinkedPagesAdapter
import com.fenbeno.R
import kotlinx.android.synthetic.main.activity_view_urls.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists the pages of the site where one audit issue (a Prop) was found. Pages load by offset and
 * the next ones are asked for when the list is scrolled to its end; a tap opens the page.
 */
class ViewUrlsActivity : BaseActivity(R.layout.activity_view_urls), LinkedPagesAdapter.ItemClickHandler {

    companion object {
        /**
         * The prop's code picks the pages; localeKey is the id of the site they belong to.
         */
        fun createIntent(context: Context, prop: Prop, localeKey: String): Intent =
            Intent(context, ViewUrlsActivity::class.java)
                .putExtra("prop", prop)
                .putExtra("site_id", localeKey)
    }

    private val viewModel: LinkedPagesViewModel by viewModel()
    private val adapter = LinkedPagesAdapter(this)

    /**
     * The offset last asked for, so each page is requested once; an empty page ends the list.
     */
    private var requestedOffset = -1
    private var isLastPage = false

    override fun getViewModel(): BillingViewModel = viewModel

    override fun getPrimaryColor() = android.R.color.white

    override fun observeViewModel() {
        super.observeViewModel()
        // Each loaded page is appended to the pages already shown.
        // A page still held from before the screen was recreated is not shown again; loading restarts at offset zero.
        var skipReplay = viewModel.linkedPages.value != null
        viewModel.linkedPages.observe(this, Observer { urls ->
            if (skipReplay) {
                skipReplay = false
                return@Observer
            }
            isLastPage = urls.isNullOrEmpty()
            adapter.items = adapter.items + urls.orEmpty()
            adapter.notifyDataSetChanged()
        })
    }

    override fun setupData() {
        home.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val prop = intent.getParcelableExtra<Prop>("prop")
        // A name such as "missing_title" shows as "missing title".
        toolbar_title.text = prop?.name?.replace("_", " ")
        viewModel.setLocaleKey(intent.getStringExtra("site_id") ?: "")
        viewModel.propertyCode = prop?.code

        data_list.layoutManager = LinearLayoutManager(this)
        data_list.adapter = adapter
        data_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        loadNextPage()
    }

    private fun loadNextPage() {
        val offset = adapter.itemCount
        if (isLastPage || offset == requestedOffset) return
        requestedOffset = offset
        viewModel.loadPages(offset)
    }

    override fun onItemClick(url: Url) {
        openUrl(url.link)
    }
}
