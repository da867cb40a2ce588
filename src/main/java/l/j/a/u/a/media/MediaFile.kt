package l.j.a.u.a.media

import java.io.File

class MediaFile : MediaItem {

    internal var filter: FileFilter? = null
    internal var mimeType: String? = null

    constructor() : super(0, null, null)

    constructor(id: Int, displayName: String?, path: String?) {
        this.id = id
        this.displayName = displayName
        this.path = path
    }

    fun getFileName() = path?.let { File(it).name }

    /**
     * Equality and hashCode both use only the id, so path and mimeType are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaFile) return false

        return id == other.id
    }

    override fun hashCode() = id
}
