/*
 * Renders one tutorial step as a FancyImageView spotlight, plus either a text popup or a score
 * card. bind builds a fresh SpotlightParams from the item, stores it in calculator and hands it to
 * the image view. When a popup is shown, bind posts a LayoutPositioner, which later reads
 * tailSize, tailHalfSize and popupWidth from this holder to place the popup and its tail.
 * applyScroll reuses the same views to shrink or grow the spotlight and fade the popup.
 */
package calrino

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.localization.setLocalizedText
import app.res.ViewIds
import app.ui.hide
import app.ui.getColor as resolveColor
import app.ui.show
import com.fenbeno.R
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.fenbeno.util.views.fancy_tutorial.FancyImageView
import dev.progress.CircularProgressIndicator
import fancy.tutorial.SpotlightParams

class CalriNoViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_fancy_tutorial, parent, false) as ViewGroup), CalriNoItem {

    /**
     * Read by LayoutPositioner both to offset the popup from the spotlight centre and to keep it
     * inside the window width.
     */
    val tailSize = itemView.resources.getDimensionPixelSize(R.dimen.tail_size)
    val tailHalfSize = tailSize / 2
    val popupWidth = itemView.resources.getDimensionPixelSize(R.dimen.popup_width)
    /**
     * Replaced on every bind and null until the first one; LayoutPositioner gets the local copy
     * rather than reading this field.
     */
    var calculator: SpotlightParams? = null
    /**
     * The inflated score card, kept because the stub leaves the hierarchy once inflated.
     */
    private var scoreCard: View? = null

    override fun bind(activity: Activity,
                      model: TutorialItem,
                      listener: TutorialAdapter.OnItemActionListener,
                      spotlightMode: Boolean)
    {
        // A new handler is set on each bind, so a recycled row forwards taps to the listener
        // passed most recently.
        itemView.setOnClickListener(ClickHandler(listener))

        val calculator = SpotlightParams(activity, model.shape, model.anchorView, model.scale, spotlightMode)
        this.calculator = calculator

        val imageView: FancyImageView = itemView.findViewById(ViewIds.img)

        imageView.focusAnimationEnabled = false
        imageView.focusColor = itemView.resolveColor(R.color.colorCalriNo)
        imageView.alphaFactor = 1.0
        imageView.calculator = calculator
        imageView.roundRectRadius = 60

        val labels = model.labels
        val message = model.message
        // With labels and a negative score (the default -1), all three label lines go in the
        // popup. With labels and a score of 72, the popup shows the message if there is one, and
        // the score card below shows 72.
        if (labels != null && model.score < 0) {
            val popupView: RelativeLayout = itemView.findViewById(ViewIds.popup)
            popupView.show()
            // Each line is shown again here because the message branch hides category and title,
            // and a recycled row may still have them hidden.
            popupView.findViewById<TextView>(R.id.category).also { it.show() }.setLocalizedText(labels.first)
            popupView.findViewById<TextView>(R.id.title).also { it.show() }.setLocalizedText(labels.second)
            popupView.findViewById<TextView>(R.id.summary).also { it.show() }.setLocalizedText(labels.third)
            val rootView = itemView.findViewById<RelativeLayout>(ViewIds.popup)
            // post defers positioning to a later turn of the UI thread instead of running it
            // inside bind.
            calculator?.let { rootView.post(LayoutPositioner(it, this, rootView, activity)) }
        } else if (message != null) {
            val popupView: RelativeLayout = itemView.findViewById(ViewIds.popup)
            popupView.show()
            popupView.findViewById<TextView>(R.id.category).hide()
            popupView.findViewById<TextView>(R.id.title).hide()
            // Unlike the labels, the message is set as plain text without localization.
            popupView.findViewById<TextView>(R.id.summary).also { it.show() }.text = message
            val rootView = itemView.findViewById<RelativeLayout>(ViewIds.popup)
            calculator?.let { rootView.post(LayoutPositioner(it, this, rootView, activity)) }
        } else {
            // With neither labels nor message there is nothing to position, so no LayoutPositioner
            // is posted.
            itemView.findViewById<RelativeLayout>(ViewIds.popup).hide()
        }

        if (labels != null && model.score >= 0) {
            // inflate() swaps the stub out of the hierarchy, so the inflated card is kept and
            // reused by later binds.
            val scoreCard = this.scoreCard ?: itemView.findViewById<ViewStub>(ViewIds.tutorial_first).inflate().also { this.scoreCard = it }
            // Shown again because the else branch below may have hidden the card on an earlier
            // bind of this holder.
            scoreCard.show()
            scoreCard.run {
                // Set labels
                findViewById<TextView>(R.id.logo_title).setLocalizedText(labels.first)
                findViewById<TextView>(R.id.summary).setLocalizedText(labels.second)
                findViewById<AnimatedValueView>(R.id.progress_value).apply {
                    // Set score card info
                    setType(4)
                    setTitle("audit.website_score")
                    value = model.score
                }
                // Set score itself to progress indicator
                findViewById<CircularProgressIndicator>(R.id.progress_placeholder).setProgressValue(model.score.toDouble(), 100.0)
            }
        } else {
            // Before the first inflation the stub itself is hidden. After it, the stub is no
            // longer found, so only the cached card below is hidden.
            val stubView: ViewStub? = itemView.findViewById(ViewIds.tutorial_first)
            if (stubView != null) {
                stubView.hide()
            }
            scoreCard?.hide()
        }
    }

    /**
     * The same value drives both the spotlight radius and the popup alpha: scrollX 0.4 gives 0.4,
     * 1.0 gives 1.0 and 1.3 gives 0.7.
     */
    override fun applyScroll(position: Int, centerXText: String, scrollX: Float, containerWidth: Int) {
        // Values past 1 fold back, so the spotlight shrinks again
        val radius = if (scrollX > 1.0) 1.0f - (scrollX - 1.0f) else scrollX
        val imageView: FancyImageView = itemView.findViewById(ViewIds.img)
        imageView.circleRadiusConst = radius
        val popupView: RelativeLayout = itemView.findViewById(ViewIds.popup)
        popupView.alpha = radius
    }

    /**
     * Ignores which view was clicked and only forwards the tap.
     */
    class ClickHandler(private val listener: TutorialAdapter.OnItemActionListener) : View.OnClickListener {

        override fun onClick(view: View?) {
            listener.onItemAction()
        }
    }
}
