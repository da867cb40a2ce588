package app.ui.media.details

import l.j.a.u.a.media.MediaFolder
import com.synevik.library.ui.screens.filepicker.media.MediaDetailsActivity
import k0.n.e

/**
 * Each folder list this receives goes through e.y and then becomes the activity's album list.
 */
class MediaFilesUpdateCallback(private val activity: MediaDetailsActivity) : Function1<List<@JvmSuppressWildcards MediaFolder>, Unit> {
    override fun invoke(files: List<MediaFolder>) {
        activity.setAlbumList(e.y(files))
    }
}
