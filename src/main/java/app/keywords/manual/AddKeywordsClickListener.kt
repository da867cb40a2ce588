/*
 * On click, splits the keywords field's bulleted text into separate keywords and hands the list to
 * the fragment's view model only when at least one keyword is left.
 */
package app.keywords.manual

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.res.ViewIds
import app.ui.styleTitle

/**
 * Sends the entered keywords, one per bullet, to the view model
 * @see [View.OnClickListener]
 */
class AddKeywordsClickListener(val fragment: KeywordManualFragment) : View.OnClickListener {
	override fun onClick(v: View?) {
		fragment.context?.styleTitle(fragment.findCachedView<AppCompatTextView>(ViewIds.group_title))
		fragment.findCachedView<AppCompatEditText>(ViewIds.keywords)!!.text?.toString()?.let {
			it.replace("\n", "").split("\t\u2022 ").filterNot { it.isBlank() }
		}?.takeIf { it.isNotEmpty() }?.let {
			fragment.viewModel.loadKeywordData(it)
		}
	}
}
