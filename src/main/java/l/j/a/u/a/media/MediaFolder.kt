/*
 * A folder entry with an item count, compared and hashed by id alone. Parceling is inherited
 * unchanged from MediaItem, so itemCount is not written.
 */
package l.j.a.u.a.media

internal class MediaFolder : MediaItem {

    var itemCount = 0

    constructor() : super(0, null, null)

    constructor(id: Int, displayName: String?, path: String?, itemCount: Int) {
        this.id = id
        this.displayName = displayName
        this.path = path
        this.itemCount = itemCount
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaFolder) return false

        return id == other.id
    }

    override fun hashCode() = id
}
