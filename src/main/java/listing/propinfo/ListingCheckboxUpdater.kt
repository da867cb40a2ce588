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

    // Removes the checkbox container at once, without animation, when run as a Runnable.
    override fun run() {
        activity.helper.hideAndRemove(getContainer(activity.checkbox_container), 2, animated = false)
    }
}
