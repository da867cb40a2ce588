/*
 * Forwards any click on the view to the owning fragment's keyword tools.
 */
package app.rankings

import android.view.View

class ClearDialogClickListener(private val owner: RankingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.openKeywordTools()
    }
}
