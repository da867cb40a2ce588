package app.socket.events

import android.util.Log
import io.socket.client.Socket
import io.socket.emitter.Emitter

/**
 * The chat socket lost its connection; socket.io connects it again by itself.
 */
internal class ChatDisconnectListener(private val socket: Socket) : Emitter.Listener {

    override fun call(vararg args: Any) {
        Log.d("HCSocketRepository", "chat socket disconnected: ${args.firstOrNull()}, connected: ${socket.connected()}")
    }
}
