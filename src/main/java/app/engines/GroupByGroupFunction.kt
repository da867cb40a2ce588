/*
 * Groups engines by searchEngineBase. Four bases are then dropped by exact key match, so their
 * engines never reach the resulting map.
 */
package app.engines

import app.model.SearchedEngine
import io.reactivex.functions.Function

object GroupByGroupFunction : Function<List<SearchedEngine>, Map<String, List<SearchedEngine>>> {
    override fun apply(list: List<SearchedEngine>): Map<String, List<SearchedEngine>>? =
        list.groupBy { it.searchEngineBase }
            .filterKeys { !it.equals("mailru") && !it.equals("yandexxml") && !it.equals("youtube") && !it.equals("rambler") }
}
