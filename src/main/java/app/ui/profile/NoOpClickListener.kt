/*
 * Shared click listener that ignores every click.
 */
package app.ui.profile

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
