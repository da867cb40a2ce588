package app.socket.events

import android.util.Log
import io.socket.emitter.Emitter

/**
 * The chat socket (re)connected: its rooms are subscribed again, as a new connection knows none.
 */
internal class ChatConnectListener(private val repository: SocketRepository) : Emitter.Listener {

    override fun call(vararg args: Any) {
        Log.d("HCSocketRepository", "chat socket connected")
        repository.chatSocket?.let { repository.resubscribe(it) }
    }
}
