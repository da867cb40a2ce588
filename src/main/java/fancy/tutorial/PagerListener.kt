/*
 * Reacts to pager events. For each settled page it stores the position in the shared currentPage
 * and switches between the prev/next row and the single finish button. While the pager scrolls, it
 * passes each visible page's scroll progress to that page's view holder.
 */
package fancy.tutorial

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.ui.fadeIn
import app.ui.fadeOut
import app.ui.hide
import app.localization.setLocalizedHint
import calrino.CalriNoItem as IDemoVH
import calrino.TutorialItem
import app.ui.pager.PageSnapListener
import app.ui.pager.SnapStrategy
import app.ui.pager.VisiblePageState

class PagerListener(private val recycler: RecyclerView, private val buttonsContainer: LinearLayout, private val finishButton: AppCompatButton, private val tutorial: CalriNo, private val pages: List<TutorialItem>, noCustomActivityTheme: Boolean, parentGroup: ViewGroup) :
        PageSnapListener {
    override fun onPageSelected(position: Int) {
        tutorial.currentPage = position
        // The first page shows only the finish button, labelled next. A single-page tutorial also
        // takes this branch and hides every button.
        if (position == 0) {
            if (pages.size > 1){
                buttonsContainer.hide()
                finishButton.fadeIn(durationMls = 250L)
                finishButton.setLocalizedHint("next")
            }
            else{
                buttonsContainer.hide()
                finishButton.hide()
            }
        } else if (position == pages.size - 1) {
            buttonsContainer.fadeOut(durationMls = 250L)
            finishButton.fadeIn(durationMls = 250L)
            finishButton.setLocalizedHint("finish")
        } else {
            // Middle pages use the prev/next row and hide the finish button.
            buttonsContainer.fadeIn(durationMls = 250L)
            finishButton.fadeOut(durationMls = 250L)
        }
    }

    override fun onVisiblePagesChanged(visiblePagesState: List<VisiblePageState>) {
        // Each visible page's holder is cast to IDemoVH and given its index, its center X as a
        // string, and its distance from settling.
        for (pageState in visiblePagesState) {
            (recycler.findContainingItemView(pageState.view)?.let { recycler.getChildViewHolder(it) } as IDemoVH)
                    .applyScroll(pageState.index, pageState.viewCenterX.toString(), pageState.distanceToSettled, pageState.distanceToSettledPixels)
        }
    }

    override fun onSnapStrategySelected(snapStrategy: SnapStrategy) {
        // Not needed here
    }
}
