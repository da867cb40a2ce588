/*
 * Implements the fab visibility callbacks by toggling the fragment's fab_down view, which is cast
 * to FabDownView on each call.
 */
package app.keywords.tools.fab

import app.res.ViewIds
import app.core.common.views.fab.FabDownContract
import com.fenbeno.util.views.fab_down.FabDownView

/**
 * Shows and hides the fab of [KeywordToolsFragment]
 * @see [FabDownContract.FabVisibilityListener]
 */
class FabDownVisibility(val fragment: KeywordToolsFragment) : FabDownContract.FabVisibilityListener {
	/**
	 * The cast throws if the lookup returns null.
	 */
	override fun showFab() {
		(fragment.findCachedViewById(ViewIds.fab_down) as FabDownView).changeVisibility(true)
	}

	override fun hideFab() {
		(fragment.findCachedViewById(ViewIds.fab_down) as FabDownView).changeVisibility(false)
	}
}
