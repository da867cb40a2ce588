package app.chat.repository.socket

import android.util.Log
import app.socket.events.SocketRepository
import io.socket.client.Socket
import io.socket.emitter.Emitter

/**
 * The chat socket reconnected: its rooms are subscribed again and listeners may load what they
 * missed meanwhile.
 */
internal class ChatReconnectListener(
    private val socket: Socket,
    private val repository: SocketRepository
) : Emitter.Listener {

    override fun call(vararg args: Any) {
        Log.d("HCSocketRepository", "chat socket reconnected")
        repository.resubscribe(socket)
        for (listener in repository.listeners) {
            listener.get()?.onSocketReconnected()
        }
    }
}
