/*
 * Menu item listener that runs the dismiss callback on any item click and ignores touch-down and
 * touch-cancel; the item and position are not used.
 */
package app.menu

import app.menu.adapter.MenuAdapter

class DismissingMenuListener(section: MenuSection, private val dismissAction: () -> Unit) :
    MenuAdapter.MenuItemListener {

    override fun onItemClick(item: MenuItem2, position: Int) {
        dismissAction()
    }

    override fun onItemTouchDown(item: MenuItem2, position: Int) {
        // no op
    }

    override fun onItemTouchCancel(item: MenuItem2, position: Int) {
        // no op
    }
}
