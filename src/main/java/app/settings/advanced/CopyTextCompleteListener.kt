package app.settings.advanced

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.ui.ViewUtils
import com.fenbeno.screens.setting_advanced.AdvancedSettingsActivity
import l.i.a.c.l.c
import l.i.a.c.l.g
import l.i.c.m.q

class CopyTextCompleteListener<TResult>(
    private val activity: AdvancedSettingsActivity
) : c<q> {

    override fun b(task: g<q>) {
        val result = task.h()
        val token = result?.a()

        // A failed task or a null token shows the failure toast and copies nothing.
        if (!task.k() || token == null) {
            ViewUtils.showToast(activity, "\ud83d\udc4e")
            return
        }

        // If no clipboard service is returned, nothing is copied and no toast appears.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // "Copied" is only the clip label; the token is the content.
        val clip = ClipData.newPlainText("Copied", token)
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip)
            ViewUtils.showToast(activity, "\ud83d\udc4c")
        }
    }
}
