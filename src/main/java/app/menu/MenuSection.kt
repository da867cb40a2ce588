/*
 * Groups menu items under an optional title; the list is mutable, its reference fixed.
 */
package app.menu

class MenuSection {
    var title: String? = null
    val items = mutableListOf<MenuItem2>()
}
