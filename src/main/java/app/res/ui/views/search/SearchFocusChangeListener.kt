package app.res.ui.views.search

import android.view.View
import com.fenbeno.util.views.search.PostTrialSearch

/**
 * Passes focus changes of the query field on to the search's listener.
 */
class SearchFocusChangeListener(private val view: PostTrialSearch) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        view.listener?.onFocusChanged(hasFocus)
    }
}
