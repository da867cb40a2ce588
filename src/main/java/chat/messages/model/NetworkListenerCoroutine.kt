package chat.messages.model

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// runs tick once after delayMs, then every pollingTimeMs when that is positive
internal suspend fun startNetworkListener(
    delayMs: Long,
    pollingTimeMs: Long,
    tick: () -> Unit
) {
    coroutineScope {
        delay(delayMs)
        // A zero or negative interval means a single tick. Otherwise the loop runs until the
        // coroutine is cancelled.
        if (pollingTimeMs <= 0L) {
            tick.invoke()
            return@coroutineScope
        }
        while (true) {
            tick.invoke()
            delay(pollingTimeMs)
        }
    }
}
