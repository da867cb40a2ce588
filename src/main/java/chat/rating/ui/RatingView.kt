/*
 * Builds a card that asks the user to rate a chat with three face options and reports the choice
 * through onRatingSelected. The init block assembles the views in order: a transparent frame
 * holding a CardView, then a vertical container with a title, then a horizontal row of three
 * equal-width options made by createOption. A single RatingTouchListener on that row hit-tests the
 * finger against the options and highlights the one under it. On release it passes the 1-based
 * position of the highlighted option to the callback. The rated flag, shared by the view and the
 * listener, lets that callback fire at most once per view.
 */
package chat.rating.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.core.content.res.ResourcesCompat
import com.synevik.library.R
import com.synevik.library.core.options.design.HCChatAreaTheme
import androidx.core.content.ContextCompat
import app.utils.dpToPx
import app.utils.extensions.contrastColor

class RatingView(
    context: Context,
    theme: HCChatAreaTheme,
    private val onRatingSelected: (rating: Int) -> Unit
) : FrameLayout(context) {

    private val backgroundColor = ContextCompat.getColor(context, theme.additionalMessagesBackgroundColor)
    /**
     * Title and option labels both use the colour that contrastColor derives from the card
     * background, so text stays readable whatever background the theme supplies.
     */
    private val titleColor = backgroundColor.contrastColor()
    private val optionTextColor = backgroundColor.contrastColor()
    /**
     * These colours are looked up by option position: 0 (poor), 1 (average), 2 (great), matching
     * the order in which init adds the options.
     */
    private val ratingColors = arrayOf(
        ContextCompat.getColor(context, R.color.hc_color_rate_poor),
        ContextCompat.getColor(context, R.color.hc_color_rate_average),
        ContextCompat.getColor(context, R.color.hc_color_rate_grate)
    )
    /**
     * Set after the first reported rating and never cleared, so later releases still reset the
     * highlight but do not call onRatingSelected again.
     */
    private var rated = false
    /**
     * The size and spacing values below are in dp and are converted with dpToPx. They are read
     * only while init builds the views, because their initialisers run before the init block.
     * Changing them after construction does not restyle views that already exist.
     */
    var iconSize = 70
    var iconContainerSize = 80
    var titleMarginHorizontal = 30
    var titleContainerMarginVertical = 10
    var buttonsContainerPaddingHorizontal = 10
    var buttonsContainerPaddingVertical = 10
    var mainContainerPaddingHorizontal = 10
    var mainContainerPaddingVertical = 10
    var marginHorizontal = 10
    var marginVertical = 10
    var cardRadius = 4
    var debug = false
    /**
     * The touch listener relies on this structure: a vertical LinearLayout whose children are a
     * FrameLayout wrapping the icon, then a TextView label.
     */
    private fun createOption(optionParams: LinearLayout.LayoutParams, iconDrawable: Int, textId: Int): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = optionParams
        gravity = Gravity.CENTER_HORIZONTAL

        // The icon is iconSize dp square, inside a frame of iconContainerSize dp and aligned to
        // its bottom. With the defaults this leaves 10 dp above the icon.
        val padding = context.dpToPx(iconSize)
        val containerPadding = context.dpToPx(iconContainerSize)
        val icon = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(padding, padding).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
            setImageResource(iconDrawable)
        }

        val iconContainer = FrameLayout(context).apply {
            layoutParams = LayoutParams(containerPadding, containerPadding)
            addView(icon)
        }

        val text = AppCompatTextView(context).apply {
            textSize = 12f
            typeface = ResourcesCompat.getFont(context, R.font.avenir_regular)
            layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setText(textId)
            gravity = Gravity.CENTER
            setTextColor(optionTextColor)
        }


        addView(iconContainer)
        addView(text)

        (text.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            0,
            context.dpToPx(6),
            0,
            0
        )
    }


    // Children are measured first; the height spec's size and mode are then passed on as the height spec.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)))
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        val cardView = CardView(context).apply {
            radius = context.dpToPx(cardRadius).toFloat()
            layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                val hPadding = context.dpToPx(marginHorizontal)
                val vPadding = context.dpToPx(marginVertical)
                setMargins(hPadding, vPadding, hPadding, vPadding)
            }
            setCardBackgroundColor(backgroundColor)
        }
        addView(cardView)

        val mainContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            val hPadding = context.dpToPx(mainContainerPaddingHorizontal)
            val vPadding = context.dpToPx(mainContainerPaddingVertical)
            setPadding(hPadding, vPadding, hPadding, vPadding)
        }


        cardView.addView(mainContainer)

        val titleMarginH = context.dpToPx(titleMarginHorizontal)
        val titleMarginV = context.dpToPx(titleContainerMarginVertical)
        mainContainer.addView(AppCompatTextView(context).apply {
            layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(titleMarginH, titleMarginV, titleMarginH, titleMarginV)
            }
            textSize = 15f
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            typeface = ResourcesCompat.getFont(context, R.font.avenir_demi)
            setText(R.string.hc_rating_title)
            setTextColor(titleColor)
        })


        val optionsContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        // Width 0 with weight 1 makes the three options split the row's width equally.
        val optionParams = LinearLayout.LayoutParams(0, MATCH_PARENT)
            .apply { weight = 1f }


        // The row gets horizontal and bottom padding only. Its top edge sits directly under the
        // title's bottom margin.
        optionsContainer.setPadding(
            context.dpToPx(buttonsContainerPaddingHorizontal),
            0,
            context.dpToPx(buttonsContainerPaddingHorizontal),
            context.dpToPx(buttonsContainerPaddingVertical)
        )
        optionsContainer.addView(createOption(optionParams, R.drawable.ic_hc_rating_sad, R.string.hc_chat_rating_values_poor))
        optionsContainer.addView(createOption(optionParams, R.drawable.ic_hc_rating_indifferent, R.string.hc_chat_rating_values_average))
        optionsContainer.addView(createOption(optionParams, R.drawable.ic_hc_rating_happiness, R.string.hc_chat_rating_values_great))

        // The listener is attached to the row, not to each option. Event coordinates are therefore
        // relative to the row, the same frame as each option's left/right/top/bottom.
        optionsContainer.setOnTouchListener(RatingTouchListener())
        mainContainer.addView(optionsContainer)
    }

    private inner class RatingTouchListener : View.OnTouchListener {
        private var touchedView: View? = null

        // Highlights the option under the finger; on release reports its 1-based rating once.
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            (view as? ViewGroup)?.let { v ->
                val evX = event.x
                val evY = event.y

                when (event.action) {
                    // Neither ACTION_DOWN nor ACTION_MOVE returns here. Both fall through to the
                    // hit test below.
                    MotionEvent.ACTION_DOWN -> {
                    }
                    MotionEvent.ACTION_MOVE -> Unit
                    // Release and cancel are handled alike: report the held option, if any, then
                    // clear the highlight.
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // With no option held, indexOfChild gets null and returns -1, so nothing
                        // is reported. Releasing on the middle option gives index 1 and reports
                        // rating 2.
                        v.indexOfChild(touchedView).let { index ->
                            if(index < 0) return@let
                            if (rated) return@let
                            onRatingSelected.invoke(index + 1)
                            rated = true
                        }
                        setChildrenSelected(touchedView, selected = false, -1)
                        touchedView = null
                        return false
                    }
                    else -> return false

                }

                // If the finger is still inside the highlighted option, nothing changes. This
                // keeps the raise animation from restarting on every move event.
                if(touchedView?.let { it.left <= evX && it.right >= evX && it.top <= evY && it.bottom >= evY } == true) return false



                // Yields -1 when the point lies in padding or between options. getChildAt(-1) then
                // returns null, and selecting null does nothing, so no option is highlighted.
                val index = v.children.indexOfFirst { child ->
                    child.left <= evX && child.right >= evX && child.top <= evY && child.bottom >= evY
                }
                // The previous option is unhighlighted before the new one is highlighted. For each
                // step, newIndex only matters in the selected branch.
                setChildrenSelected(touchedView, false, index)
                touchedView = v.getChildAt(index)
                setChildrenSelected(touchedView, true, index)
                // Returning true consumes the event. On ACTION_DOWN this keeps the following move
                // and up events coming to this listener.
                return true
            }
            return false
        }


        /**
         * Walks the option's two children by type. The TextView label gets its font and colour
         * changed, and the icon frame's first child is animated.
         */
        private fun setChildrenSelected(view: View?, selected: Boolean, newIndex: Int) {
            (view as? ViewGroup)?.let { v ->
                if (selected) {
                    if(debug) v.setBackgroundColor(Color.parseColor("#fffff000"))
                    v.children.forEach {
                        if (it is TextView) {
                            it.typeface = ResourcesCompat.getFont(v.context, R.font.avenir_demi)
                            // The label colour comes from ratingColors by position. For an index
                            // outside 0..2 the label keeps its current colour and only the font
                            // changes.
                            ratingColors.getOrNull(newIndex)?.let { color ->
                                it.setTextColor(color)
                            }
                        }
                        if (it is ViewGroup) {
                            if (it.childCount > 0)
                                // Raises the icon by 15 pixels (not dp) over 300 ms.
                                it.getChildAt(0).animate().translationY(-15f).setDuration(300).start()
                        }
                    }
                } else {
                    if(debug) v.setBackgroundColor(Color.TRANSPARENT)
                    v.children.forEach {
                        if (it is TextView) {
                            it.typeface = ResourcesCompat.getFont(v.context, R.font.avenir_regular)
                            it.setTextColor(optionTextColor)
                        }
                        if (it is ViewGroup) {
                            if (it.childCount > 0) {
                                val icon = it.getChildAt(0)
                                // Cancelling first stops a raise still in progress. The icon then
                                // animates back to its resting position from wherever it currently
                                // is.
                                icon.animate().cancel()
                                icon.animate().translationY(0f).setDuration(300).start()
                            }
                        }
                    }
                }
            }
        }
    }

}
