/*
 * Binds one navigation item to the adapter's remove callback so a click reports exactly that item.
 */
package app.engines.adapter

import l.a.e.f.navitem.DefaultNavItem

class RemoveClickListener(
    private val item: DefaultNavItem,
    private val listener: EnginesAdapter.OnRemoveListener
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        listener.onRemove(item)
    }
}
