/*
 * Copies the picked country item's subtitle into the view model's searchQuery; a null pick sets it
 * to null.
 */
package app.keywords.tools.fab

import l.a.e.f.navitem.NavItem
import com.fenbeno.util.views.picker.PostTrialPicker

internal class CountryPickerListener(
    private val fragment: KeywordToolsFragment
) : PostTrialPicker.ItemListener() {
    override fun onItemPicked(picked: NavItem?) {
        with(fragment.viewModel) {
            searchQuery = picked?.subtitle
        }
    }
}
