/*
 * Forwards a tap on a search engine row to the listener, passing the engine item fixed at
 * construction.
 */
package app.listing.business.items

import android.view.View
import l.a.e.f.navitem.DefaultNavItem

class SearchEngineClickListener(
    private val engine: DefaultNavItem,
    private val listener: SearchEngineAdapter.SearchEngineListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.onEngineSelected(engine)
    }
}
