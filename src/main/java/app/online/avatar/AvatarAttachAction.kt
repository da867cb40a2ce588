/*
 * When invoked, posts to the agents view's online-state container a runnable that builds an
 * indicator for the given view and registers it under the fixed key 3.
 */
package app.online.avatar

import android.view.View
import com.synevik.library.utils.views.toolbar.HCAgentsView

internal class AvatarAttachAction(
    private val view: View,
    private val agentsView: HCAgentsView
) : () -> Unit {

    override fun invoke() {
        with(agentsView.onlineStates) {
            parentView.post(
                OnlineViewRunnable(
                    manager = this,
                    parentView = view,
                    key = 3
                )
            )
        }
    }
}
