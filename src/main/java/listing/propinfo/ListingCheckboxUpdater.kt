package listing.propinfo

import app.ui.getContainer
import com.fenbeno.screens.main.listing_prop_info.ListingPropInfoActivity
import kotlinx.android.synthetic.main.activity_listing_prop_info.*

/**
 * Скрытие блока с чекбоксом
 */
class ListingCheckboxUpdater(
    private val activity: ListingPropInfoActivity
) : Runnable {

    // Shows the tutorial page anchored on the checkbox container once the scroll has settled.
    override fun run() {
        activity.helper.showPages(listOf(getContainer(activity.checkbox_container)), 2, noCustomActivityTheme = false)
    }
}
