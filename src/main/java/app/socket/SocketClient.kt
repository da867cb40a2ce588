package app.socket

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Settings of the chat's sockets: the context, the chat's HTTP client, whether sockets are used
 * and whether they log in detail.
 */
class SocketClient(builder: Builder) {

    val context: Context? = builder.context
    val client: OkHttpClient? = builder.client
    val enabled: Boolean = builder.enabled
    val debug: Boolean = builder.debug

    class Builder {
        var context: Context? = null
        var client: OkHttpClient? = null
        var enabled: Boolean = true
        var debug: Boolean = false
    }
}
