/*
 * Routes each LiveData value to the matching static helper of SearchEnginesActivity, the helper
 * being picked by the integer key given at construction. The keys 0 to 5 must match those used in
 * observeViewModel, and any other key throws.
 */
package com.fenbeno.screens.search_engines

import androidx.lifecycle.Observer
import app.screens.competitors.adapter.CompetitorAdapter
import l.a.e.f.navitem.DefaultNavItem
import l.a.e.f.navitem.NavItem
import l.a.e.f.navitem.ParcelableItem

class DataObserver<T>(private val updateKey: Int, private val activity: SearchEnginesActivity) : Observer<T> {
    override fun onChanged(data: T) {
        when (updateKey) {
            // The casts are unchecked because of type erasure: only the List type is checked here,
            // so a list of the wrong element type fails later, when one of its elements is read.
            0 -> SearchEnginesActivity.setEngineItems(
                activity,
                data as List<NavItem>
            )
            1 -> SearchEnginesActivity.setCountryItems(
                activity,
                data as List<NavItem>
            )
            2 -> SearchEnginesActivity.showPlaceResults(
                activity,
                data as List<ParcelableItem>
            )
            3 -> SearchEnginesActivity.showAddedEngines(
                activity,
                data as List<DefaultNavItem>
            )
            4 -> SearchEnginesActivity.removeAddedEngine(
                activity,
                data as DefaultNavItem
            )
            5 -> SearchEnginesActivity.resetCountryPicker(
                activity,
                data as Boolean
            )
            else -> throw NullPointerException()
        }
    }
}
