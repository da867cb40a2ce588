/*
 * Same as the fixed-key attach action, but the caller supplies the key, so several indicators can
 * coexist in the online-state container, each replaced only by one with its own key.
 */
package app.online.avatar

import android.view.View
import com.synevik.library.utils.views.toolbar.HCAgentsView

internal class AvatarAttachWithColorAction(
    private val view: View,
    private val agentsView: HCAgentsView,
    private val key: Int
) : () -> Unit {

    override fun invoke() {
        with(agentsView.onlineStates) {
            parentView.post(
                OnlineViewRunnable(
                    manager = this,
                    parentView = view,
                    key = key
                )
            )
        }
    }
}
