/*
 * Registers ImageSpanFactory for markdown image nodes and installs a loader that turns each
 * AsyncDrawable into a Coil request. The request, built by the store, gets a target that writes
 * the loaded drawable into the AsyncDrawable. The running map keeps each unfinished request's
 * Disposable so that cancel can dispose it through the store. Unscheduling and scheduling around
 * setText stop the old text's drawables and start the new text's.
 */
package app.format.markdown

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.TextView
import coil.ImageLoader
import coil.request.Disposable
import coil.target.Target
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.DrawableUtils
import io.noties.markwon.image.ImageSpanFactory
import org.commonmark.node.Image

/**
 * Markwon plugin that loads the images of the markdown with Coil (the requests come from store):
 * each image shows once loaded, a failed one shows Coil's error drawable if the request has one.
 */
class CoilImagePlugin(
    private val store: CoilStore,
    private val imageLoader: ImageLoader
) : AbstractMarkwonPlugin() {

    /**
     * One loader per plugin, shared by every TextView rendered with this configuration.
     */
    private val loader = CoilAsyncDrawableLoader()

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Image::class.java, ImageSpanFactory())
    }

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.asyncDrawableLoader(loader)
    }

    override fun beforeSetText(textView: TextView, markdown: Spanned) {
        // Before new text is set, the previous text's drawables stop redrawing this view.
        AsyncDrawableScheduler.unschedule(textView)
    }

    override fun afterSetText(textView: TextView) {
        AsyncDrawableScheduler.schedule(textView)
    }

    private inner class CoilAsyncDrawableLoader : AsyncDrawableLoader() {

        // Requests still running; a request that finishes before enqueue returns is never kept.
        private val running = HashMap<AsyncDrawable, Disposable>()

        override fun load(drawable: AsyncDrawable) {
            val target = DrawableTarget(drawable)
            // The store gives the base request, and newBuilder keeps its data while adding this
            // target.
            val disposable = imageLoader.enqueue(store.load(drawable).newBuilder().target(target).build())
            // A target that already finished has run its removal, so storing the Disposable now
            // would leave an entry behind that nothing removes.
            if (!target.finished) running[drawable] = disposable
        }

        override fun cancel(drawable: AsyncDrawable) {
            // Only unfinished requests are disposed; a finished one has no entry.
            running.remove(drawable)?.let { store.cancel(it) }
        }

        /**
         * No placeholder of its own; one shows only if the Coil request sets it, through onStart.
         */
        override fun placeholder(drawable: AsyncDrawable): Drawable? = null

        private inner class DrawableTarget(private val drawable: AsyncDrawable) : Target {
            var finished = false

            override fun onStart(placeholder: Drawable?) {
                if (placeholder != null) show(placeholder)
            }

            override fun onSuccess(result: Drawable) {
                finished = true
                running.remove(drawable)
                show(result)
            }

            override fun onError(error: Drawable?) {
                finished = true
                running.remove(drawable)
                // Without an error drawable the image stays empty.
                if (error != null) show(error)
            }

            private fun show(result: Drawable) {
                // A drawable that is no longer attached, for example after the text was replaced,
                // is left alone; a result with no bounds gets its intrinsic size.
                if (drawable.isAttached) {
                    DrawableUtils.applyIntrinsicBoundsIfEmpty(result)
                    drawable.result = result
                }
            }
        }
    }
}
