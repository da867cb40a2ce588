package app.ui.media.details

import l.j.a.u.a.media.MediaFolder
import com.synevik.library.ui.screens.filepicker.media.MediaDetailsActivity

/**
 * Each folder list this receives is copied and then becomes the activity's album list.
 */
internal class MediaFilesUpdateCallback(private val activity: MediaDetailsActivity) : Function1<List<@JvmSuppressWildcards MediaFolder>, Unit> {
    override fun invoke(files: List<MediaFolder>) {
        activity.setAlbumList(files.toMutableList())
    }
}
