package app.utils.typing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import app.R
import com.synevik.library.repository.models.socket.TypingUser

/**
 * Who is typing in the open chat. Each typing user is dropped typingTimeout after their last typing
 * event; the listener hears the new text each time.
 */
class TypingIndicator(
    private val context: Context,
    val listener: Listener,
    private val foregroundColor: Int
) {

    interface Listener {
        /** The text to show, or null when nobody types. */
        fun onTypingChanged(text: SpannableString?)
    }

    val handler = Handler(Looper.getMainLooper())
    val typingTimeout = 4000L

    /** Users never shown as typing (the customer). */
    val ignoredIds: MutableSet<Int> = HashSet()

    val typingUsers: MutableList<TypingUser> = ArrayList()
    val typingRunnables = SparseArray<Runnable>()

    inner class RemoveTypingRunnable(private val typingUser: TypingUser) : Runnable {
        override fun run() {
            typingRunnables.remove(typingUser.id)
            typingUsers.removeAll { it.id == typingUser.id }
            listener.onTypingChanged(buildTypingText())
        }
    }

    /**
     * "Anna is typing…", or null when nobody types; the names take the foreground colour.
     */
    fun buildTypingText(): SpannableString? {
        if (typingUsers.isEmpty()) return null
        val names = typingUsers.joinToString(", ") { it.name ?: "" }
        val text = SpannableString(context.getString(R.string.hc_typing, names))
        text.setSpan(ForegroundColorSpan(foregroundColor), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
