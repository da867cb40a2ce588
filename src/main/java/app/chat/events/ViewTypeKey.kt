package app.chat.events

/**
 * A request, sent through ViewHolderCreator.itemRequests, that counts one more holder of viewType.
 */
internal class ViewTypeKey(val viewType: Int)
