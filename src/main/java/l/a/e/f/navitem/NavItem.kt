/*
 * Nullable title, subtitle, icon and extras, plus a selection flag.
 */
package l.a.e.f.navitem

import android.os.Bundle

interface NavItem {

    val title: String?
    val subtitle: String?

    val icon: Int?
    val extras: Bundle?

    val isSelected: Boolean

}
