package app.video.preview.models

/**
 * A link's preview: its page title and image.
 */
class ImageModel {
    var url: String? = null
    var title: String? = null
    var image: String? = null
}
