package app.format.markdown

import android.content.Context
import coil.request.Disposable
import coil.request.ImageRequest
import io.noties.markwon.image.AsyncDrawable

/** How CoilImagePlugin asks Coil for a markdown image, and drops a request no longer wanted. */
class CoilStore(private val context: Context) {

    fun load(drawable: AsyncDrawable): ImageRequest =
        ImageRequest.Builder(context).data(drawable.destination).build()

    fun cancel(disposable: Disposable) {
        disposable.dispose()
    }
}
