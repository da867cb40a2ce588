package chat.ui.message.holder

import android.view.View

/**
 * The message click listener
 * @param holder The view holder that the listener was installed on
 */
class MessageClickListener(val holder: MessageViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // message is null if this holder has never been bound.
        holder.onMessageClick(holder.message)
    }
}
