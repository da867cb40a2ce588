/*
 * Tallies requests: a long-running consumer adds one to createdCounts for every view type received
 * on itemRequests.
 */
package app.chat.events

import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

internal fun ViewHolderCreator.prepareCoroutine() {
    coroutineScope.launch {
        itemRequests.consumeEach {
            it.viewType.apply {
                // SparseIntArray returns 0 for a missing key, so the first request for a view type
                // stores 1.
                createdCounts.put(this, createdCounts[this] + 1)
            }
        }
    }
}
