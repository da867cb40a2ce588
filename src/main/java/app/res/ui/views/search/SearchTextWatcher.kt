package app.res.ui.views.search

import android.text.Editable
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.res.ViewIds
import app.text.bulletedit.TextWatcherBase
import com.fenbeno.util.views.search.PostTrialSearch

/**
 * Reports every change of the query to the search's listener together with whether the field has
 * focus, tells it when the query turns blank or stops being blank, and shows the second button
 * while blank only if secondVisibleIfBlank is set (and while not blank only if it is not).
 */
class SearchTextWatcher(private val view: PostTrialSearch) : TextWatcherBase() {

    override fun afterTextChanged(s: Editable?) {
        val editable = s ?: return
        val isBlank = editable.isBlank()
        if (!isBlank) {
            view.wasFirstInput = true
        }

        view.findViewById<View>(ViewIds.second)?.visibility =
            if (isBlank == view.secondVisibleIfBlank) View.VISIBLE else View.GONE

        val hasFocus = view.findViewById<AppCompatEditText>(ViewIds.edit_query)?.hasFocus() == true
        view.listener?.onTextChanged(editable, hasFocus)

        if (view.blank != isBlank) {
            view.blank = isBlank
            view.listener?.onTextEmptyChanged(isBlank)
        }
    }
}
