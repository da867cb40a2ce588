package app.video.preview

import android.util.Log
import app.video.preview.models.ImageModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads a link's preview from its page: og:title (else <title>) and og:image.
 */
object ImageLoader {

    private val client by lazy { OkHttpClient() }

    private val titlePattern = Regex("<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']*)[\"']|<title>([^<]*)</title>", RegexOption.IGNORE_CASE)
    private val imagePattern = Regex("<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE)

    /**
     * The callback runs on the scope's thread with what was found; a page that can't be read gives
     * a model with only its url.
     */
    fun load(scope: CoroutineScope, url: String, callback: (ImageModel) -> Unit) {
        scope.launch {
            val model = ImageModel().apply { this.url = url }
            try {
                val html = withContext(Dispatchers.IO) {
                    client.newCall(Request.Builder().url(url).build()).execute().use { it.body()?.string() ?: "" }
                }
                titlePattern.find(html)?.let { match -> model.title = match.groupValues[1].ifEmpty { match.groupValues[2] }.trim() }
                model.image = imagePattern.find(html)?.groupValues?.get(1)
            } catch (e: Exception) {
                Log.d("HCImageLoader", "$url: ${e.localizedMessage}")
            }
            callback(model)
        }
    }
}
