package marketing.propinfo

import app.ui.getContainer
import com.fenbeno.screens.main.marketing_prop_info.MarketingPropInfoActivity
import kotlinx.android.synthetic.main.activity_marketing_prop_info.*

/**
 * Скрытие блока с чекбоксом
 */
class MarketingCheckboxUpdater(
    private val activity: MarketingPropInfoActivity
) : Runnable {

    // Removes the checkbox container at once, without animation, when run as a Runnable.
    override fun run() {
        activity.helper.hideAndRemove(getContainer(activity.checkbox_container), 1, animated = false)
    }
}
