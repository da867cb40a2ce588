package app.utils.diff

import androidx.recyclerview.widget.DiffUtil
import app.models.messages.MessageModel

/**
 * Messages are the same item when their ids match (or, before the server gave one, their client
 * ids); their contents are the same when text, status and read mark are.
 */
class MessagesDiffCallback(
    private val oldItems: List<MessageModel>,
    private val newItems: List<MessageModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return if (old.id != 0 && new.id != 0) old.id == new.id else old.clientId != null && old.clientId == new.clientId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old.text == new.text && old.status == new.status && old.isRead == new.isRead && old.isUpdated == new.isUpdated
    }
}
