/*
 * Builds the keyword item list from a suggestions response, with the view model's added keywords
 * in front.
 */
package app.torrirex.keywords

import app.model.ApiResponse
import app.model.KeyWord
import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Function

class KeywordsResultMapper(
    private val viewModel: RecommendedKeywordsViewModel
) : Function<ApiResponse<List<KeyWord>>, MutableList<ParcelableItem>> {
    override fun apply(response: ApiResponse<List<KeyWord>>): MutableList<ParcelableItem> {
        // Null data gives an empty list.
        val items = (response.data?.run {
            this.mapIndexed { i, n ->
                ParcelableItem(i, n.keyword, false)
            }
        } ?: listOf()).toMutableList()

        val addedKeywords = viewModel.addedKeywords
        // Added keywords go first; the first five items are enabled
        items.apply {
            addAll(0, addedKeywords)
        }
            .take(5)
            .forEach {
                it.enabled = true
            }
        return items
    }

}
