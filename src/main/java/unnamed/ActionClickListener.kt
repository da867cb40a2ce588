/*
 * Dispatches clicks by the fixed id the listener was built with: id 0 opens the chat screen
 * through SyneVik, and id 1 starts SendReportActivity with the parent's site id and a type of 1.
 */
package unnamed

import android.content.Intent
import android.view.View
import app.tasks.ui.SendReportFragment
import com.synevik.library.core.SyneVik
import com.fenbeno.screens.main.send_report.SendReportActivity

class ActionClickListener(val id: Int, val parent: Any) : View.OnClickListener {
        override fun onClick(p0: View?) {
            // Any other id does nothing, and for ids 0 and 1 a parent that is not a
            // SendReportFragment throws ClassCastException.
            when(id) {
                0 -> {
                    parent as SendReportFragment
                    SyneVik.showChatScreen()
                }
                1 -> {
                    parent as SendReportFragment
                    val context = parent.context
                    val siteId = parent.getSiteInfo().siteId
                    val intent = Intent(context, SendReportActivity::class.java)
                    intent.putExtra("site_id", siteId)
                    intent.putExtra("type", 1)
                    parent.startActivity(intent)
                }
            }
        }
    }
