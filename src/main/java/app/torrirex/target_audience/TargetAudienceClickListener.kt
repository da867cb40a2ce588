/*
 * Calls TargetAudienceActivity's openAddCompetitors with the held activity for any clicked view.
 */
package app.torrirex.target_audience

import android.view.View
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity

internal class TargetAudienceClickListener(
    private val activity: TargetAudienceActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        TargetAudienceActivity.openAddCompetitors(activity)
    }

}
