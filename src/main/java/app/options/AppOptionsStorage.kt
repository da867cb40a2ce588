/*
 * Declares persisted chat options, three feature switches and the application attributes, plus a
 * clear that drops them all at once.
 */
package app.options

import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.remote.application.AppAttributes

interface AppOptionsStorage {

    var options: HCOptions?
    var isChatRatingEnabled: Boolean
    var isAttachmentsEnabled: Boolean
    var isBrandingEnabled: Boolean

    fun setAppAttributes(attributes: AppAttributes?)
    fun clear()
}
