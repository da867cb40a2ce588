/*
 * Builds one nav item per engine base from the view model's enginesByCountry, enginesByDomain and
 * selectedSite. It returns null when the chosen source map or key is missing.
 */
package app.engines

import app.model.SearchedEngine
import l.a.e.f.navitem.DefaultNavItem
import io.reactivex.functions.Function

class MapEnginesToItemsFunction(val presenter: SearchEnginesViewModel) : Function<Map<String, List<SearchedEngine>>,
    List<DefaultNavItem>?> {

    override fun apply(map: Map<String, List<SearchedEngine>>) =
        (presenter.selectedSite.let { site ->
            // Without a selected site all engine keys are listed, otherwise the site's distinct engines
            if (site == null) presenter.enginesByCountry?.keys
            else presenter.enginesByDomain?.get(site)?.map { it.searchEngineBase }?.distinct()
        })?.map {
            DefaultNavItem().apply {
                // A base matching none of the known substrings gets a null icon.
                icon = presenter.iconForEngine(it)
                // Each underscore-separated part gets its first letter upper-cased and a trailing
                // space, so "google_mobile" becomes "Google Mobile ". An empty part makes
                // substring(0, 1) throw.
                subtitle = it.split("_").map { it.substring(0, 1).toUpperCase() + it.substring(1)+" " }.joinToString("")
                title = it
                hint = it
                description = it
            }
        }
}
