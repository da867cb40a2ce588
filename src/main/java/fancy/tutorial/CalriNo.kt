/*
 * Builds a list of tutorial pages for a report type, ties each page to an anchor view, and shows
 * the pages as a horizontally snapping pager in an overlay placed above the activity's content.
 * The button listeners, the snap listener and the close path all share this object's currentPage.
 * Clicks advance or rewind currentPage before scrolling, and swipes overwrite it with the page
 * that settled, so both kinds of navigation stay in step. Closing goes through hideAndRemove,
 * which resets the page, fades the overlay out and detaches it once the fade has finished.
 */
package fancy.tutorial

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.fadeIn
import app.ui.fadeOut
import app.ui.hide
import app.localization.setLocalizedHint
import calrino.TutorialAdapter
import calrino.TutorialItem
import app.ui.pager.CenterSnapHelper
import app.ui.pager.VisiblePagesTracker
import com.fenbeno.R
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager

class CalriNo(private val activity: Activity) {

    /**
     * Index of the page on screen. Button clicks change it before scrolling, PagerListener
     * overwrites it with each settled position, and hideAndRemove resets it to 0.
     */
    var currentPage = 0

    /**
     * Builds a page with an anchor and three label keys only; it sets no score and no message.
     */
    private fun createPage(anchor: View, labels: Triple<String, String, String>): TutorialItem {
        return TutorialItem().apply {
            anchorView = anchor
            this.labels = labels
        }
    }

    /**
     * viewsList must hold as many anchors as the chosen case reads: three for type 0 and one for
     * types 1 to 4. Any other type gives an empty pager. score is used only by the first page of
     * type 0.
     */
    fun showPages(viewsList: List<View>, reportType : Int, score: Int = 0, noCustomActivityTheme: Boolean) {
        val pages = mutableListOf<TutorialItem>()
        when (reportType){
            0 -> {
                // Type 0 opens with an intro page that carries the score and only two label keys,
                // then adds three more pages. The intro and the next page share viewsList[0].
                pages.add(TutorialItem().apply {
                    anchorView = viewsList[0]
                    labels = Triple("audit.website_audit", "audit.tips.website_audit","")
                    this.score = score
                })
                pages.add(createPage(viewsList[0], Triple("audit.website_audit", "audit.website_score", "audit.tips.website_score")))//Оценка качества сайта
                pages.add(createPage(viewsList[1], Triple("audit.website_audit", "audit.critical_errors", "audit.tips.critical_errors")))//Критические ошибки
                pages.add(createPage(viewsList[2], Triple("audit.website_audit", "audit.warnings", "audit.tips.warnings")))//Предупреждения
            }
            1, 2, 3 -> {
                pages.add(createPage(viewsList[0], Triple("marketing_plan.tips.marketing_plan_todo_list", "marketing_plan.tips.mark_as_done", "marketing_plan.tips.finish_work")))
            }
            4 -> {
                // Type 4 gives a single page with literal message text instead of label keys.
                pages.add(TutorialItem().apply {
                    anchorView = viewsList[0]
                    message = "В этом разделе вы можете выбрать порядок отображения пунктов меню (перетяните иконку), а так же отключить ненужные."
                })
            }
            else -> {

            }
        }

        val android = activity.findViewById<ViewGroup>(android.R.id.content)//Добываем основнузу вьюгруппу
        // The overlay goes two levels above the content view, so it covers the whole content area.
        // If there is no such parent, nothing is shown and the pages are dropped.
        val windowsParent = android.parent.parent as ViewGroup?
        if (windowsParent != null) {
            val container = LayoutInflater.from(activity).inflate(R.layout.layout_fancy_tutorial1, windowsParent, false)

            val recycler = container.findViewById<RecyclerView>(R.id.recycler_pager)
            recycler.layoutManager = WrapContentLinearLayoutManager(container.context, LinearLayoutManager.HORIZONTAL, false)
            // The adapter gets a HideOnFinish callback, so a page itself can close the tutorial.
            recycler.adapter = TutorialAdapter(activity, pages, noCustomActivityTheme, HideOnFinish(container, this, pages, noCustomActivityTheme, windowsParent))
            recycler.setHasFixedSize(true)

            val finish = container.findViewById<AppCompatButton>(R.id.finish)
            // This button moves forward until the last page and closes the tutorial there.
            // PagerListener relabels it "next" or "finish".
            finish.setOnClickListener(NextOrFinishClick(recycler, container, this, pages, noCustomActivityTheme, windowsParent))

            val buttonsContainer = container.findViewById<LinearLayout>(R.id.next_prev_buttons_containter)

            val prevButton = container.findViewById<AppCompatButton>(R.id.back)
            prevButton.setLocalizedHint("back")
            prevButton.setOnClickListener(PrevClick(recycler, this, pages, noCustomActivityTheme, windowsParent))
            val nextButton = container.findViewById<AppCompatButton>(R.id.next)
            nextButton.setLocalizedHint("next")
            nextButton.setOnClickListener(NextClick(recycler, this, pages, noCustomActivityTheme, windowsParent))

            val pagerListener = PagerListener(recycler, buttonsContainer, finish, this, pages, noCustomActivityTheme, windowsParent)

            // Paging only works with a horizontal linear layout manager
            if (recycler.layoutManager !is LinearLayoutManager) {
                throw IllegalArgumentException("RVPagerSnapHelperListenable can only work with a linear layout manager")
            }
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, which left-right paging needs.
            if ((recycler.layoutManager as LinearLayoutManager).orientation != 0) {
                throw IllegalArgumentException("RVPagerSnapHelperListenable can only work with a horizontal orientation")
            }

            // The snap helper reports each settled page to pagerListener, which updates
            // currentPage and the buttons.
            val snapHelper = CenterSnapHelper(recycler, pagerListener)
            snapHelper.attachToRecyclerView(recycler)

            val visiblePagesTracker = VisiblePagesTracker(recycler, pagerListener, 100)

            // The container is hidden before it is attached, so the fade-in starts from invisible.
            container.hide()
            windowsParent.addView(container)
            container.fadeIn(durationMls = 250L)
        }
    }

    companion object{
        @JvmStatic
        fun hideAndRemove(tutorial: CalriNo, parentView: ViewGroup, containerView: View?) {
            // The page is reset first, so a later showPages starts at page 0.
            tutorial.currentPage = 0
            containerView?.fadeOut(durationMls = 250L)
            // Removal waits the same 250 ms as the fade, so the view is detached only after it has
            // faded.
            Handler(Looper.getMainLooper()).postDelayed(RemoveViewRunnable(tutorial, containerView, parentView), 250L)
        }
    }

}
