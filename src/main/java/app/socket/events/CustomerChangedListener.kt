package app.socket.events

import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import io.socket.emitter.Emitter

/**
 * The customer's own record changed on the server (for example blocked or unblocked): handed to
 * onCustomerChanged of every listener.
 */
internal class CustomerChangedListener(
    owner: SocketRepository,
    eventName: String,
    key: String?,
    repository: SocketRepository
) : Emitter.Listener by SocketEventListener(repository, eventName, SUserChanged::class.java, { l, changed ->
    l.onCustomerChanged(changed)
})
