/*
 * Orders media folders by id, highest first; a null folder throws.
 */
package app.ui.media.details

import l.j.a.u.a.media.MediaFolder

internal object MediaItemComparator : Comparator<MediaFolder> {

    override fun compare(p1: MediaFolder?, p2: MediaFolder?): Int {
        return p2!!.id - p1!!.id
    }
}
