/*
 * NavItem with mutable title, subtitle and icon, always-null extras, never selected, plus hint and
 * description strings.
 */
package l.a.e.f.navitem

import android.os.Bundle

class DefaultNavItem : NavItem {

    override val extras: Bundle?
        get() = null

    override var subtitle: String? = null

    override var title: String? = null
    override var icon: Int? = null

    var hint: String = ""
    var description: String = ""

    override val isSelected: Boolean
        get() = false
}
