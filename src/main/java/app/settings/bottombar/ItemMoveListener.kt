/*
 * Receives drag reorders from MoveCallback as source and target adapter positions.
 */
package app.settings.bottombar

interface ItemMoveListener {

    fun onItemMove(fromPosition: Int, toPosition: Int)
}
