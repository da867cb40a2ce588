/*
 * Sends a view-type key to itemRequests from a new coroutine, so the caller never suspends.
 */
package app.chat.events

import kotlinx.coroutines.launch

internal fun ViewHolderCreator.itemCreatedCoroutine(viewType: Int) {
    coroutineScope.launch {
        itemRequests.send(ViewTypeKey(viewType))
    }
}
