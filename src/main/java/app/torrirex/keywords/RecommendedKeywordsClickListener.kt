/*
 * File-private click listener that calls the activity's openAddKeywords for any clicked view.
 */
package app.torrirex.keywords

import android.view.View
import com.fenbeno.screens.torrirex_steps.keywords.RecommendedKeywordsActivity

private class RecommendedKeywordsClickListener(
    private val activity: RecommendedKeywordsActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        activity.openAddKeywords()
    }

}
