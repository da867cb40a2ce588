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

    // Shows the tutorial page anchored on the checkbox container once the scroll has settled.
    override fun run() {
        activity.helper.showPages(listOf(getContainer(activity.checkbox_container)), 1, noCustomActivityTheme = false)
    }
}
