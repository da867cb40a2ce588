/*
 * Shows a single image full screen, launched through start() with an ImageModel extra and a fade
 * animation. onCreate reads the model, loads the URL into a PhotoView, and fills the sender name
 * and sent-time labels. The share button downloads the image through a lazily created
 * ImageDownloader. Its download-complete receiver is registered in onCreate and unregistered in
 * onDestroy, and tapping the photo fades the toolbar and bottom bar in or out.
 */
package com.synevik.library.ui.screens.previewer_image

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import com.synevik.library.R
import com.synevik.library.core.SyneVik
import com.synevik.library.extensions.fadeIn
import com.synevik.library.extensions.fadeOut
import com.synevik.library.extensions.formatDetailedDate
import com.synevik.library.extensions.hide
import com.synevik.library.extensions.isYesterday
import com.synevik.library.extensions.loadImage
import com.synevik.library.extensions.logEvent
import com.synevik.library.extensions.sendEvent
import com.synevik.library.extensions.setVisible
import com.synevik.library.extensions.showToast
import com.synevik.library.extensions.toDetailedStrDate
import app.net.progress.ImageDownloader
import com.synevik.library.presentation.screens.preview.ImageDownloadListener
import com.synevik.library.regex.matchesPattern
import com.synevik.library.ui.models.preview.ImageModel
import com.synevik.library.utils.views.photoview.PhotoView
import com.synevik.library.utils.views.swipe_back.SwipeBackLayout
import java.util.Locale

open class HCImagePreviewerActivity : AppCompatActivity(R.layout.activity_hc_image_viewer) {

    /**
     * Flipped by toggleControls after each fade, so it must match what is actually on screen.
     */
    private var controlsVisible = true

    /**
     * Set in onCreate from the model and read later by the share click handler.
     */
    private var imageUrl: String? = null

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            imageModel: ImageModel
        ) {
            with(Intent(context, HCImagePreviewerActivity::class.java)) {
                putExtra("model", imageModel)

                context.startActivity(
                    this,
                    ActivityOptions.makeCustomAnimation(
                        context,
                        R.anim.anim_hc_fade_in,
                        R.anim.anim_hc_fade_out
                    ).toBundle()
                )
            }
        }
    }

    /**
     * The downloader is built on first use with this activity as its listener host, and the
     * registration at the end of onCreate always triggers that first use.
     */
    private val downloaderLazy = lazy {
        ImageDownloader(this)
            .also { it.listener = ImageDownloadListener(this) }
    }
    private val downloader by downloaderLazy

    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sendEvent(SyneVik.Event.SCREEN_OPENED, SyneVik.Screen.IMAGE_PREVIEW)

        findViewById<PhotoView>(R.id.photo_view)
                .setOnClickListener { toggleControls() }

        with(findViewById<SwipeBackLayout>(R.id.swipe_dismiss)) {
            setDragDirectMode(SwipeBackLayout.Direction.VERTICAL)
            setOnSwipeBackListener(object : SwipeBackLayout.OnSwipeBackListener {})
        }

        findViewById<AppCompatImageButton>(R.id.action_back)
                .setOnClickListener { onBackPressed() }

        // The file name is the last path segment, so "a/b/c.png" gives "c.png". A URL ending in
        // "/" gives a blank name, which is replaced by the current time in milliseconds plus
        // ".jpeg".
        findViewById<AppCompatImageButton>(R.id.action_share).setOnClickListener {
            val imageUrl = imageUrl
            var name: String? = imageUrl?.substringAfterLast("/")

            if ((name ?: "").isBlank()) {
                name = "${System.currentTimeMillis()}.jpeg"
            }

            if (imageUrl != null) {
                downloader.download(imageUrl, name ?: imageUrl.substringAfterLast("/"), true)
            }
        }

        // If the model is missing, a toast is shown and the activity finishes. return@let leaves
        // only this block, so the receiver registration below still runs.
        intent.extras?.let { bundle ->
            val imageModel: ImageModel? = bundle.getParcelable("model")

            if (imageModel == null) {
                showToast(
                    messageRes = R.string.hc_error_handler_unknown,
                    color = Color.parseColor("#FF1D1D26")
                )

                finish()
                return@let
            }

            imageUrl = imageModel.url

            logEvent("HC_EVENTS", imageUrl ?: "null url")

            if (imageUrl != null) {
                sendEvent(
                    event = SyneVik.Event.ON_IMAGE_URL,
                    data = mapOf("HC_URL" to imageUrl!!)
                )
            }

            val imageView = findViewById<PhotoView>(R.id.photo_view)

            // The local copy lets the nullable property be smart-cast in the checks below.
            val imageUrl = imageUrl

            if (imageUrl?.isBlank() == false) {
                imageView.loadImage(imageUrl)
            }

            // The share button is hidden only when a non-null URL matches the pattern passed to
            // matchesPattern.
            findViewById<AppCompatImageButton>(R.id.action_share)
                    .setVisible(imageUrl == null ||
                            !matchesPattern("^\\/(\\w*\\/)*(.*)\\..*", imageUrl))

            with(findViewById<TextView>(R.id.sender_name)) {
                if (!imageModel.showSenderName) {
                    hide()
                } else {
                    text = imageModel.senderName
                }
            }

            val timeMillis = imageModel.timeMillis

            // The label reads "today" or "yesterday" from resources for recent images and a
            // detailed date otherwise. It is then joined with the "sent at" string and
            // formatDetailedDate, each part separated by a space.
            val time = when {
                DateUtils.isToday(timeMillis) -> getString(R.string.hc_time_today)
                timeMillis.isYesterday() -> getString(R.string.hc_time_yesterday)
                else -> timeMillis.toDetailedStrDate()
            }

            findViewById<TextView>(R.id.time_millis).text = String.format(
                    Locale.ENGLISH,
                    "%s %s %s",
                    time,
                    getString(R.string.hc_sent_at),
                    timeMillis.formatDetailedDate()
            )
        }

        // The system download-complete broadcast reaches the downloader's receiver until onDestroy
        // unregisters it.
        downloader.context?.registerReceiver(
            downloader.downloadReceiver,
            IntentFilter("android.intent.action.DOWNLOAD_COMPLETE")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        sendEvent(SyneVik.Event.SCREEN_CLOSED, SyneVik.Screen.IMAGE_PREVIEW)
        downloader.context?.unregisterReceiver(downloader.downloadReceiver)
    }

    // region Private ============================================

    private fun toggleControls() {
        // Both bars fade together over 250 ms, and the flag is flipped only afterwards, so it
        // describes the state before each call.
        val buttomBar = findViewById<View>(R.id.bottom_bar)
        val toolbar = findViewById<View>(R.id.toolbar)

        if (controlsVisible) {
            toolbar.fadeOut(duration = 250L)
            buttomBar.fadeOut(duration = 250L)
        } else {
            toolbar.fadeIn(duration = 250L)
            buttomBar.fadeIn(duration = 250L)
        }

        controlsVisible = !controlsVisible
    }

}
