/*
 * Shows one dot per page of a ViewPager and moves the highlight when the pager reports a newly
 * selected page. The constructor centres the row, puts a divider drawable between dots and reads
 * the dot size from resources. setViewPager then builds the dots and registers the page listener
 * that keeps selectedIndex in step.
 */
package com.fenbeno.util.views.page_indicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.fenbeno.R
import androidx.core.content.ContextCompat

class PageIndicatorView : LinearLayout {

    /**
     * Read once when the dots are built, so a value set before setViewPager chooses the first
     * highlighted dot. After that, the page listener keeps it equal to the selected page.
     */
    var selectedIndex: Int = 0
    private var indicatorSize: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        layoutParams = lp
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.padding_empty_divider)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        indicatorSize = context.resources.getDimensionPixelSize(R.dimen.page_indicator_size)
    }

    fun setViewPager(pager: ViewPager) {
        // With no adapter the count is 0, so no dots are added, but the listener is still
        // registered.
        val count = pager.adapter?.count ?: 0
        for (i in 0 until count) {
            val isSelected = i == selectedIndex
            val indicator = View(context)
            val lp = LayoutParams(indicatorSize, indicatorSize)
            indicator.layoutParams = lp
            indicator.setBackgroundResource(
                if (isSelected) R.drawable.page_indicator_selected else R.drawable.page_indicator_unselected
            )
            addView(indicator)
        }

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Child indexes match page positions because the dots were added in page order. A
                // position with no child is skipped by the safe call.
                getChildAt(position)?.setBackgroundResource(R.drawable.page_indicator_selected)
                getChildAt(selectedIndex)?.setBackgroundResource(R.drawable.page_indicator_unselected)
                selectedIndex = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
