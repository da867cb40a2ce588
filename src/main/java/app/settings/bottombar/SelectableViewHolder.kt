/*
 * Drag lifecycle hooks for a row; MoveCallback calls onItemClear when a drag ends.
 */
package app.settings.bottombar

interface SelectableViewHolder {

    fun onItemSelected()

    fun onItemClear()
}
