/*
 * On every scroll callback, passes the current position and offset to
 * ErrorsWarningsActivity.updateIndicatorColor; the state and selection callbacks do nothing.
 */
package app.audit.errors

import androidx.viewpager.widget.ViewPager
import com.fenbeno.screens.main.errors_n_warnings.ErrorsWarningsActivity

internal class ErrorsPageChangeListener(private val activity: ErrorsWarningsActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        ErrorsWarningsActivity.updateIndicatorColor(activity, positionOffset, position)
    }

    override fun onPageSelected(position: Int) {
    }
}
