/*
 * NavItem whose selection state reflects the mutable selected flag; icon stays null and extras
 * starts as an empty Bundle.
 */
package l.a.e.f.navitem

import android.os.Bundle

class SimpleNavItem : NavItem {

    override var title: String? = null
    override val icon: Int? = null
    override var subtitle: String? = null


    var selected: Boolean = false

    override val isSelected: Boolean
        get() = selected

    override var extras: Bundle? = Bundle()
}
