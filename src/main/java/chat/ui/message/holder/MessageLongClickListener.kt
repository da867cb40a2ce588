package chat.ui.message.holder

import android.view.View

/**
 * The message long click listener
 * @param holder The view holder that the listener was installed on
 */
class MessageLongClickListener(val holder: MessageViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.message?.let {
            holder.actionListener.showMessageMenu(holder.author?.name, it)
        }
        // Returning true consumes the press, so no click fires after a long press, even when no
        // message is bound.
        return true
    }
}
