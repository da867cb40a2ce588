/*
 * Builds a search bar from an inflated layout that holds a home button, a second button and a text
 * field, and reports clicks, text changes and focus changes to an optional SearchListener. The
 * constructor inflates the layout and wires the click handlers. It then attaches a text watcher
 * and a focus listener, both of which receive this view, and applies styled attributes for tint,
 * icons and the second button's visibility. Text can be set with or without the watcher seeing the
 * change, and the last text set from code is kept in lastText.
 */
package com.fenbeno.util.views.search

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import app.res.StyleableAttrs
import app.res.ViewIds
import app.ui.setVisible
import app.res.ui.views.search.SearchFocusChangeListener
import app.res.ui.views.search.SearchTextWatcher
import com.fenbeno.R

class PostTrialSearch(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs)
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener

    var listener: SearchListener? = null

    /**
     * Callbacks for the bar. onTextEmptyChanged has an empty default body, so subclasses override
     * it only when they need it, while the other four must be implemented.
     */
    abstract class SearchListener() {
        abstract fun onHomeClick()

        abstract fun onSecondClick()

        abstract fun onTextChanged(str: Editable, isBlank: Boolean)
        open fun onTextEmptyChanged(isEmpty: Boolean) {}

        abstract fun onFocusChanged(hasFocus: Boolean)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Configuration

    // Icons
    var homeIcon: Int = 0
        set(value) {
            // Stores the resource id and loads it into the home button at once, so it relies on
            // the layout already being inflated; init's attribute loop sets it only after inflate.
            field = value
            findViewById<AppCompatImageButton>(ViewIds.home).setImageResource(field)
        }

    /**
     * Same pattern as homeIcon, applied to the second button.
     */
    var secondIcon: Int = 0
        set(value) {
            field = value
            findViewById<AppCompatImageButton>(ViewIds.second).setImageResource(field)
        }

    /**
     * Read only when init sets the second button's visibility; assigning it later does not update
     * the button by itself.
     */
    var secondVisibleIfBlank: Boolean = false

    var homeBehaviour = HomeBehaviour.UNDO_AND_HIDE_KEYBOARD

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // State

    var blank = true

    // Last text set through setQueryText
    var lastText: String? = null

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Logic

    var wasFirstInput = false

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Actions

    private val textWatcher = SearchTextWatcher(this)

    /**
     * With callRequest false, the watcher is detached around setText and reattached afterwards, so
     * this change never reaches it; reattaching before setText would let it fire. With callRequest
     * true, the watcher sees the new text. lastText is updated in both cases.
     */
    fun setQueryText(text: String?, callRequest: Boolean) {
        if (!callRequest) {
            findViewById<AppCompatEditText>(ViewIds.edit_query).apply {
                removeTextChangedListener(textWatcher)

                setText(text)

                addTextChangedListener(textWatcher)
            }
        } else {
            findViewById<AppCompatEditText>(ViewIds.edit_query).setText(text)
        }

        lastText = text
    }

    fun undoSearch(resetLastText: Boolean = true) {
        // The field is cleared while the watcher is still attached, so the watcher observes the
        // now empty text.
        findViewById<AppCompatEditText>(ViewIds.edit_query).text?.clear()

        // Pass false to clear the field but keep lastText.
        if (resetLastText) {
            lastText = null
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ViewStructure

    init {
        // Inflation must come first, because every findViewById below and both icon setters need
        // the child views to exist.
        inflate(context, R.layout.layout_search, this)

        findViewById<AppCompatImageButton>(ViewIds.home).setOnClickListener {
            // The listener is called before the built-in behaviour runs, so at that moment the
            // field still holds its text.
            listener?.onHomeClick()
            when(homeBehaviour) {
                HomeBehaviour.UNDO_AND_HIDE_KEYBOARD -> {
                    // Clears the text and lastText, then hides the soft keyboard for this view's
                    // window; if the service is not an InputMethodManager, the keyboard step is
                    // skipped.
                    undoSearch()
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(windowToken, 0)
                }
            }
        }

        findViewById<AppCompatImageButton>(ViewIds.second).apply {
            setOnClickListener {
                listener?.onSecondClick()
            }

            // At this point secondVisibleIfBlank still holds its default of false, since the
            // attributes are read further down.
            setVisible(secondVisibleIfBlank)
        }

        findViewById<AppCompatEditText>(ViewIds.edit_query).apply {
            addTextChangedListener(textWatcher)
            onFocusChangeListener = SearchFocusChangeListener(this@PostTrialSearch)
        }

        this.context?.obtainStyledAttributes(attrs, StyleableAttrs.PostTrialSearch)?.also {
            val indicesCount = it.indexCount

            // getIndex yields only the attributes that have values here, so absent attributes
            // leave the current settings untouched.
            for (i in 0 until indicesCount) {
                val index = it.getIndex(i)

                // Attribute indices within the PostTrialSearch styleable
                when(index) {
                    0 -> {
                        // One color tints both buttons; Color.GRAY is the fallback passed to
                        // getColor.
                        it.getColor(index, Color.GRAY).apply {
                            this@PostTrialSearch.findViewById<AppCompatImageButton>(ViewIds.home).setColorFilter(this)
                            this@PostTrialSearch.findViewById<AppCompatImageButton>(ViewIds.second).setColorFilter(this)
                        }
                    }
                    1 -> {
                        // Goes through the homeIcon setter, so the button image changes right
                        // away.
                        homeIcon = it.getResourceId(index, android.R.drawable.ic_menu_compass)
                    }
                    2 -> {
                        secondVisibleIfBlank = it.getBoolean(index, false)
                    }
                    3 -> {
                        secondIcon = it.getResourceId(index, android.R.drawable.ic_menu_compass)
                    }
                }
            }

            // Releases the TypedArray after all reads; it must not be used after this.
            it.recycle()
        }

        // Applied again now that the styled attributes have been read.
        findViewById<AppCompatImageButton>(ViewIds.second).setVisible(secondVisibleIfBlank)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Other

    fun getText(): String
        = findViewById<AppCompatEditText>(ViewIds.edit_query).text?.toString() ?: ""

    fun setHint(str: String?) {
        findViewById<AppCompatEditText>(ViewIds.edit_query).hint = str
    }

    /**
     * Only one behaviour exists, and the when in the home click handler covers it.
     */
    enum class HomeBehaviour {
        UNDO_AND_HIDE_KEYBOARD
    }
}
