/*
 * Stateless helpers that the chat screens call with their own Context or listener. Nothing is kept
 * between calls, so they can be called in any order. Each one either returns at once or hands work
 * to an Android service: input method, notifications, broadcasts, clipboard or activity start.
 */
package app.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.utils.sheets.ActionsBottomSheet
import com.synevik.library.core.Callback
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCTheme
import java.lang.ref.WeakReference

/**
 * The chat screens' helpers (the main app has its own app.ui.ViewUtils).
 */
object ViewUtils {

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * Delegates to the Context extension, which scales by display density and truncates, e.g. 3 dp
     * at density 1.5 is 4.5 and gives 4.
     */
    fun dpToPx(context: Context, dp: Int): Int = context.dpToPx(dp)

    fun hideKeyboard(context: Context) {
        // Only an Activity has a focused view whose window token the keyboard can be hidden from.
        // Any other Context, or no focused view, returns without doing anything.
        val view = (context as? Activity)?.currentFocus ?: return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A chat being opened clears its notification (notifications of a chat use the chat id).
     */
    fun setChatCount(context: Context, chatId: Int, opened: Boolean) {
        // Only an opened chat with a positive id cancels anything; ids of zero or below are
        // skipped.
        if (opened && chatId > 0) {
            NotificationManagerCompat.from(context).cancel(chatId)
        }
    }

    /**
     * Sends an SDK event to the app as the "HC_EVENTS" broadcast, with its links in "HC_EVENT_DATA".
     */
    fun track(context: Context?, event: SyneVik.Event, otherLinks: HashMap<String, String?>? = null) {
        val intent = Intent("HC_EVENTS")
        intent.putExtra("HC_EVENT_TYPE", event)
        // The links extra is added only when a map is given, and a null context sends no broadcast
        // at all.
        otherLinks?.let { intent.putExtra("HC_EVENT_DATA", it) }
        context?.sendBroadcast(intent)
    }

    /**
     * A toast in the theme's colours; duration 1 is Toast.LENGTH_LONG.
     */
    fun toast(context: Context, text: String, gravity: Int?, duration: Int, backgroundColor: Int?, textColor: Int?) {
        val toast = Toast.makeText(context, text, duration)
        // The toast is placed by gravity with no x or y offset; a null gravity keeps the system
        // position.
        gravity?.let { toast.setGravity(it, 0, 0) }
        val view = toast.view
        // toast.view can be null, in which case the toast shows in its default colours.
        if (view != null) {
            // SRC_IN replaces the background's colour with backgroundColor while keeping its shape
            // and transparency.
            backgroundColor?.let { view.background?.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
            textColor?.let { view.findViewById<TextView>(android.R.id.message)?.setTextColor(it) }
        }
        toast.show()
    }

    fun showBottomSheet(
        context: Context?,
        config: ActionsBottomSheet.Config,
        theme: HCTheme,
        listener: ActionsBottomSheet.OnActionListener
    ) {
        // A null context shows no sheet.
        if (context == null) return
        ActionsBottomSheet(context, config, theme, listener).show()
    }

    /**
     * Drops the item, and references already cleared, from a set of weak listeners.
     */
    fun <T> removeListener(listeners: MutableCollection<WeakReference<T>>, item: T) {
        // Dead references are dropped in the same pass, so the collection does not keep entries
        // whose listeners are gone. The match uses ==, so T's equals decides it.
        listeners.removeAll { it.get() == null || it.get() == item }
    }

    fun openFile(context: Context, uri: Uri, mimeType: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, mimeType)
        // The read grant lets the receiving app read the content uri. NEW_TASK lets a Context that
        // is not an Activity start the activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun copyToClipboard(context: Context, text: String, callback: Callback<Boolean>?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        // The callback hears true as soon as the clip is set, without reading it back.
        callback?.onSuccess(true)
    }
}
