/*
 * Holds the chat's messages and binds each one with a group position and a new-day flag, both
 * worked out from its neighbours in items. index + 1 is always the older message and index - 1 the
 * newer one. updateItem and setItems are the only members that change the list and also send the
 * matching notify calls. An upload listener is attached when a holder is bound and removed when
 * the holder is recycled.
 */
package app.chat.viewmodel.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.models.messages.MessageModel
import app.models.messages.MessagePosition
import chat.ui.message.holder.BaseLoadingViewHolder
import chat.ui.message.holder.MessageViewHolder
import java.util.Calendar

/**
 * The chat's messages, newest first (the list is laid out reversed, so item 0 is at the bottom).
 * Messages of one author in a row are grouped, and a date heads each day.
 */
class MessagesAdapter(
    private val recyclerView: RecyclerView,
    val isBrandingShown: Boolean,
    private val config: MessagesAdapterConfig
) : RecyclerView.Adapter<MessageViewHolder>() {

    /**
     * Public and mutable; changing it directly, without a notify call, leaves the view showing
     * stale rows.
     */
    val items: MutableList<MessageModel> = mutableListOf()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = MessagesAdapterConfig.viewTypeOf(items[position].type)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        config.createHolder(parent, viewType)

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = items[position]
        // The position is worked out again on every bind and written onto the message, because it
        // depends on neighbours that may have changed.
        message.position = positionOf(position)
        holder.bind(message, isNewDay(position), message.position)

        val fileName = message.uploadInfo?.fileName
        // Only a message that is still uploading and has a file name gets the holder as a
        // listener; onViewRecycled removes it, so a reused holder does not get another file's
        // progress.
        if (holder is BaseLoadingViewHolder && message.isUploading && fileName != null) {
            holder.getUploader().addFileListener(fileName, holder)
        }
    }

    override fun onViewRecycled(holder: MessageViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BaseLoadingViewHolder) holder.getUploader().removeFileListener(holder)
    }

    /**
     * Replaces the message with the same id (or client id), or adds it as the newest.
     */
    fun updateItem(message: MessageModel) {
        val index = indexOf(message, items)
        if (index >= 0) {
            items[index] = message
            notifyItemChanged(index)
            // The older neighbour's group position depends on this message's author, so it is
            // bound again too.
            if (index + 1 < items.size) notifyItemChanged(index + 1)
        } else {
            items.add(0, message)
            notifyItemInserted(0)
            // The previous newest message, now at 1, may change from SINGLE to LAST, so it is
            // rebound.
            if (items.size > 1) notifyItemChanged(1)
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * An id of 0 or a null clientId never matches, so a local copy with only a clientId is still
     * found and replaced once the copy with a real id arrives; the result is -1 when nothing
     * matches.
     */
    fun indexOf(message: MessageModel, items: List<MessageModel>): Int = items.indexOfFirst {
        (message.id != 0 && it.id == message.id) || (message.clientId != null && it.clientId == message.clientId)
    }

    fun getItemInfo(index: Int): String =
        items.getOrNull(index)?.let { "id ${it.id}, cid ${it.clientId}, ${it.type}" } ?: "none"

    fun setItems(items: List<MessageModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Rebinds the shown items from start to the end of the given list.
     */
    fun notifyItemRangeChanged(start: Int, items: List<MessageModel>) {
        // Example: start 4, a list of 10 and itemCount 6 give from 4 and count 2; with start -2, a
        // list of 5 and itemCount 3, all 3 items are rebound.
        val from = start.coerceAtLeast(0)
        val count = minOf(items.size, itemCount) - from
        if (count > 0) notifyItemRangeChanged(from, count)
    }

    /**
     * System messages never join a group, and both sender and customerId must match.
     */
    private fun sameAuthor(a: MessageModel?, b: MessageModel?): Boolean =
        a != null && b != null && !a.isSystem && !b.isSystem && a.sender == b.sender && a.customerId == b.customerId

    private fun positionOf(position: Int): MessagePosition {
        val message = items[position]
        // Grouping stops at a day boundary, checked on the older side through this message and on
        // the newer side through the newer message.
        val sameAsOlder = sameAuthor(message, items.getOrNull(position + 1)) && !isNewDay(position)
        val sameAsNewer = sameAuthor(message, items.getOrNull(position - 1)) && !isNewDay(position - 1)
        // Example: three messages from one author on one day at positions 2, 1 and 0 get FIRST,
        // MIDDLE and LAST.
        return when {
            sameAsOlder && sameAsNewer -> MessagePosition.MIDDLE
            sameAsOlder -> MessagePosition.LAST
            sameAsNewer -> MessagePosition.FIRST
            else -> MessagePosition.SINGLE
        }
    }

    /**
     * True for the oldest message and for the first message of a day.
     */
    private fun isNewDay(position: Int): Boolean {
        // An index outside the list is never a new day.
        val message = items.getOrNull(position) ?: return false
        val older = items.getOrNull(position + 1) ?: return true
        return dayOf(message.time) != dayOf(older.time)
    }

    private fun dayOf(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Gives year * 1000 + day of year in the device's time zone; since a day of year is at
        // most 366, two different days never share a key.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR)
    }
}
