/*
 * Shows either a picked item's title or a dimmed hint in an inflated picker row, and tells a
 * listener when the pick changes. Items arrive through setItems, which may choose a default and
 * assign pickedItem. That setter decides whether to call the listener and then updates the label
 * through setValue. Taps on the home button and on the whole view go to click listeners built with
 * codes 0 and 1. A companion helper expands a bottom sheet dialog to the full screen height.
 */
package com.fenbeno.util.views.picker

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenbeno.R
import app.res.StyleableAttrs
import app.res.ViewIds
import l.a.e.f.navitem.NavItem
import app.ui.show as makeVisible
import app.ui.setVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.PostTrialPickerClickListener

class PostTrialPicker @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Assigning a value shows the second icon view with that image. The initial 0 does not go
     * through the setter, so the view keeps its layout state until a value is set.
     */
    var secondIcon: Int = 0
        set(value) {
            field = value
            findViewById<AppCompatImageView>(ViewIds.second).apply {
                setImageResource(field)
                makeVisible()
            }
        }

    var pickerHint: String? = null
        set(value) {
            field = value
            setValue(null)
        }

    var clickEnabled: Boolean = true
        set(value) {
            field = value
            alpha = if (value) {
                1f
            } else {
                0.7f
            }
        }

    var displayMode: Int = 0
    var sheetTitle: String? = null
    var sheetSearchIconVisible: Boolean = true
    var sheetItemIconVisible: Boolean = false
    val items = ArrayList<NavItem>()
    var onDisabledClick: () -> Unit = {}

    var pickedItem: NavItem? = null
        set(value) {
            val h1 = field
            val h2 = value
            if (h1?.subtitle != h2?.subtitle || h2?.subtitle == "") {
                listener?.onItemPicked(value)
            }

            field = value
            setValue(value?.title)
        }

    var listener: ItemListener? = null

    abstract class ItemListener {
        abstract fun onItemPicked(item: NavItem?)
    }

    init {
        // Inflating first makes the child views exist before any findViewById call below.
        inflate(context, R.layout.layout_picker, this)
        // 0: action of the home button, 1: action of the whole view
        findViewById<AppCompatImageButton>(ViewIds.home_picker)
            .setOnClickListener(PostTrialPickerClickListener(0, this))

        setOnClickListener(PostTrialPickerClickListener(1, this))

        // pickerHint is still null here, so the label starts empty at half alpha.
        setValue(null)

        // Only attributes set in XML are visited. getIndex gives each one's position in the
        // styleable, and the when maps those positions to the setters above. Side effects such as
        // the alpha change and the second icon becoming visible therefore happen here.
        val arr = context?.obtainStyledAttributes(attrs, StyleableAttrs.PostTrialPicker)
        if (arr != null) {
            val count = arr.indexCount
            for (i in 0 until count) {
                val index = arr.getIndex(i)
                when (index) {
                    0 -> {
                        clickEnabled = arr.getBoolean(index, true)
                    }
                    1 -> {
                        val bc = arr.getColor(index, Color.GRAY)
                        findViewById<AppCompatImageButton>(ViewIds.home_picker).setColorFilter(bc)
                    }
                    2 -> {
                        val bi = arr.getResourceId(index, android.R.drawable.ic_menu_compass)
                        findViewById<AppCompatImageButton>(ViewIds.home_picker).setImageResource(bi)
                    }
                    3 -> {
                        setHomeVisible(arr.getBoolean(index, true))
                    }
                    4 -> {
                        displayMode = arr.getInteger(index, 0)
                    }
                    5 -> {
                        secondIcon = arr.getResourceId(index, android.R.drawable.ic_menu_compass)
                    }
                    6 -> {
                        sheetItemIconVisible = arr.getBoolean(index, true)
                    }
                    7 -> {
                        sheetSearchIconVisible = arr.getBoolean(index, true)
                    }
                }
            }
            // Recycling hands the array back to the framework, so it must not be read after this.
            arr.recycle()
        }
    }

    private fun setValue(str: String?) {
        // Null shows the hint dimmed to 0.5 alpha; a real value shows at full alpha.
        if (str == null) {
            findViewById<AppCompatTextView>(ViewIds.value_title).text = pickerHint
            findViewById<AppCompatTextView>(ViewIds.value_title).alpha = 0.5f
        } else {
            findViewById<AppCompatTextView>(ViewIds.value_title).text = str
            findViewById<AppCompatTextView>(ViewIds.value_title).alpha = 1f
        }
    }

    fun setItems(newItems: List<NavItem>, tryPickDefault: Boolean = false) {
        items.clear()
        items.addAll(newItems)

        // Example: with tryPickDefault false and isSelected flags [false, true, false], the
        // position is 1. With no flag set it is -1, and the previous pickedItem is kept. An empty
        // list always gives -1.
        val defaultPosition = if (tryPickDefault && newItems.isNotEmpty()) {
            0
        } else {
            items.map { it.isSelected }.indexOfFirst { it }
        }

        if (defaultPosition >= 0) {
            // This goes through the pickedItem setter, so the listener may fire.
            pickedItem = items[defaultPosition]
        }
    }

    fun setHomeVisible(v: Boolean) {
        findViewById<AppCompatImageButton>(ViewIds.home_picker).setVisible(v)
    }

    /**
     * Drops the picked item, so the hint shows again.
     */
    fun resetViews() {
        // Through the setter, the listener fires if the old item's subtitle was non-null, and the
        // label falls back to the hint.
        pickedItem = null
    }

    companion object {

        @JvmStatic
        fun expandBottomSheet(picker: PostTrialPicker, dialog: BottomSheetDialog) {
            // Looks up the Material bottom sheet container; nothing happens if the dialog has
            // none.
            val bottomSheet =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

            bottomSheet?.apply {
                BottomSheetBehavior.from(this).apply {
                    setState(BottomSheetBehavior.STATE_EXPANDED)
                }

                findViewById<View>(R.id.root)?.apply {
                    layoutParams = layoutParams.apply {
                        // The root child is stretched to the full device screen height taken from
                        // system display metrics, not to the window height.
                        height = Resources.getSystem().displayMetrics.heightPixels
                    }
                }
            }
        }
    }
}
