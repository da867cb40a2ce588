/*
 * Handles the result of a Firebase instance-id request on the advanced settings screen. On success
 * it copies the token to the clipboard as plain text and shows a toast; on failure or a null token
 * it shows a different toast.
 */
package app.settings.advanced

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.ui.ViewUtils
import com.fenbeno.screens.setting_advanced.AdvancedSettingsActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

class CopyTextCompleteListener(
    private val activity: AdvancedSettingsActivity
) : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        val result = if (task.isSuccessful) task.result else null
        val token = result?.token

        if (!task.isSuccessful || token == null) {
            ViewUtils.showToast(activity, "\ud83d\udc4e")
            return
        }

        // If no clipboard service is returned, nothing is copied and no toast is shown.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("Copied", token)
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip)
            ViewUtils.showToast(activity, "\ud83d\udc4c")
        }
    }
}
