/*
 * Resets the landing screen when the view is clicked; the clicked view itself is ignored.
 */
package app.screens.dashboard

import android.view.View
import com.fenbeno.screens.pre_trial.LandingActivity

class LandingClickListener(private val activity: LandingActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.resetScreen()
    }
}
