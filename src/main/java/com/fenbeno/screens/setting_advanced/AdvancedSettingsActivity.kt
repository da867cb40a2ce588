/*
 * Shows the advanced settings screen with a toolbar titled Advanced. Tapping its container
 * requests the Firebase instance id and passes the finished task to CopyTextCompleteListener on
 * the main thread.
 */
package com.fenbeno.screens.setting_advanced

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.res.ViewIds
import app.settings.advanced.CopyTextCompleteListener
import app.base.BaseActivity
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.iid.FirebaseInstanceId
import com.fenbeno.R
import java.util.HashMap

class AdvancedSettingsActivity : BaseActivity(R.layout.activity_advanced_settings) {
    /**
     * Created on the first findCachedView call. An id that resolves to null is stored as null, so
     * it is looked up again on the next call.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun getPrimaryColor() = R.color.colorErrorsWarningsStatusBar

    override fun setupData() {
        findCachedView<LinearLayout>(ViewIds.advanced_container).setOnClickListener { fetchToken(this) }
        findCachedView<AppCompatTextView>(ViewIds.toolbar_title).text = "Advanced"
    }

    // Looks each view up once and keeps it by id.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }

    companion object {
        /**
         * Each call starts a new request. The listener is given the activity and runs on the main
         * thread executor.
         */
        fun fetchToken(activity: AdvancedSettingsActivity) {
            FirebaseInstanceId
                .getInstance()
                .instanceId
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, CopyTextCompleteListener(activity))
        }
    }
}
