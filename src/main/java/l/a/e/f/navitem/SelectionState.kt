/*
 * A mutable position plus an enabled flag that starts true.
 */
package l.a.e.f.navitem

class SelectionState(var position: Int) {

    var enabled: Boolean = true

}
