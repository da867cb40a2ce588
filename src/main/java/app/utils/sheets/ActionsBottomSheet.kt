/*
 * Builds the sheet's vertical list in code at construction: an optional title row, then one
 * clickable row per item. Colours come from the theme's message-area menu. Config carries the
 * title and rows, and its Builder falls back to rows chosen by message type. The companion flag is
 * set by the show and dismiss listeners and is shared by every sheet.
 */
package app.utils.sheets

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.message.type.MessageType
import app.utils.dpToPx
import app.utils.extensions.colorValue
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.synevik.library.core.options.design.HCTheme

/**
 * Bottom sheet listing actions; a tap reports the row's position and action, then closes the sheet.
 */
class ActionsBottomSheet(
    context: Context,
    config: Config,
    theme: HCTheme,
    listener: OnActionListener
) : BottomSheetDialog(context) {

    class Config(val title: String?, val items: List<BottomSheetItem>) {

        /**
         * Without items added, the actions follow the message type.
         */
        class Builder {
            var title: String? = null
            /**
             * type is read only when no items were added.
             */
            var type: MessageType? = null
            private val items = mutableListOf<BottomSheetItem>()

            fun addItems(list: List<BottomSheetItem>) {
                items.addAll(list)
            }

            /**
             * toList copies the items, so later addItems calls leave a built Config unchanged. A
             * null type gives the copy-text row alone.
             */
            fun build(): Config = Config(title, if (items.isEmpty()) BottomSheetItem.forType(type) else items.toList())
        }
    }

    interface OnActionListener {
        /**
         * position is the index in config.items, from 0, and does not count the title row.
         */
        fun onAction(position: Int, action: BottomSheetItem.AttachmentAction)
    }

    init {
        val menu = theme.messageArea
        val textColor = menu.messageMenuTextColor.colorValue(context)
        // Rows use this as side padding and half of it vertically, e.g. at density 2 that is 32 px
        // at the sides and 16 px above and below.
        val padding = context.dpToPx(16)

        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(menu.messageMenuBackgroundColor.colorValue(context))
            setPadding(0, padding / 2, 0, padding / 2)
        }

        // The title row is added only when a title is set, and it is cut to two lines.
        config.title?.let { title ->
            root.addView(TextView(context).apply {
                text = title
                setTextColor(menu.messageMenuSummaryTextColor.colorValue(context))
                setPadding(padding, padding / 2, padding, padding / 2)
                maxLines = 2
            })
        }

        config.items.forEachIndexed { position, item ->
            root.addView(TextView(context).apply {
                setText(item.titleRes)
                setTextColor(textColor)
                textSize = 16f
                gravity = Gravity.CENTER_VERTICAL
                // Each action row is at least 48 dp high.
                minHeight = context.dpToPx(48)
                setPadding(padding, 0, padding, 0)
                setOnClickListener {
                    // The sheet is dismissed before the listener hears the action.
                    dismiss()
                    listener.onAction(position, item.action)
                }
            })
        }

        setContentView(root)
        // Whichever sheet last shows or dismisses sets this one shared flag.
        setOnShowListener { isShown = true }
        setOnDismissListener { isShown = false }
    }

    companion object {
        /**
         * True while a sheet is on screen.
         */
        @JvmStatic
        var isShown = false
    }
}
