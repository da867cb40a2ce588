package app.keywords.manual

import l.a.e.f.navitem.NavItem
import com.fenbeno.util.views.picker.PostTrialPicker

/**
 * Stores the subtitle of the picked group in the view model
 * @see [PostTrialPicker.ItemListener]
 */
class GroupPickerListener(val fragment: KeywordManualFragment) : PostTrialPicker.ItemListener() {
	override fun onItemPicked(item: NavItem?) {
		// A null pick clears the stored region code instead of keeping the previous one.
		fragment.viewModel.regionCode = item?.subtitle
	}
}
