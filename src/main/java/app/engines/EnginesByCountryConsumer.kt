/*
 * Stores each emitted map as the view model's enginesByCountry, where MapEnginesToItemsFunction
 * and loadEngines read it later.
 */
package app.engines

import app.model.SearchedEngine
import io.reactivex.functions.Consumer

class EnginesByCountryConsumer(val presenter: SearchEnginesViewModel) : Consumer<Map<String, List<SearchedEngine>>> {
    override fun accept(map: Map<String, List<SearchedEngine>>) {
        presenter.enginesByCountry = map
    }
}
