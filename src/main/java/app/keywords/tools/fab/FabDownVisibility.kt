package app.keywords.tools.fab

import app.res.ViewIds
import app.util.views.fab.FabDownContract
import com.fenbeno.util.views.fab_down.FabDownView

/**
 * Shows and hides the fab of [KeywordToolsFragment]
 * @see [FabDownContract.FabVisibilityListener]
 */
class FabDownVisibility(val fragment: KeywordToolsFragment) : FabDownContract.FabVisibilityListener {
	/**
	 * Both methods force the cached lookup non-null, so they throw if the fragment has no fab
	 * view.
	 */
	override fun showFab() {
		fragment.findViewCached<FabDownView>(ViewIds.fab_down)!!.changeVisibility(true)
	}

	override fun hideFab() {
		fragment.findViewCached<FabDownView>(ViewIds.fab_down)!!.changeVisibility(false)
	}
}
