/*
 * Turns a remote customer into display data: a name with a generated fallback, initials from that
 * name, an avatar color and an email. The empty constructor leaves defaults of id -1, a blank name
 * and "?" initials. pickAvatarColor gives a stable color by id when the server color is missing or
 * cannot be parsed.
 */
package l.j.a.u.a.chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import lib.common.base.core.extensions.strings.toInitials

@SuppressLint("CheckResult")
class CustomerInfo {

    var id = -1
    var name = ""
    var initials = "?"
    var email: String? = null
    var active = true
    var visible = true
    var hasAvatar: Boolean = false
    var avatarUrl: String? = null
    var avatarDrawable: Drawable? = null
    var color: Int = 0

    internal constructor() {}

    internal constructor(customer: NCustomer) {
        this.id = customer.id
        this.name = customer.name ?: customer.generatedName
        this.initials = this.name.toInitials()
        // Color.parseColor throws on a malformed string, which becomes null here, so both missing
        // and malformed colors fall through to the id-based pick.
        this.color = customer.color?.let {
            try {
                Color.parseColor(it)
            } catch (e: Exception) {
                null
            }
        } ?: pickAvatarColor(id)
        this.email = customer.email
    }

    companion object {

        /**
         * Maps a customer id to one of twelve palette colors by remainder, so the same id always
         * gets the same color; for example, id 25 gives 25 % 12 = 1, the second entry.
         */
        fun pickAvatarColor(customerId: Int): Int {
            val colors = intArrayOf(
                    Color.parseColor("#1abc9c"),
                    Color.parseColor("#2ecc71"),
                    Color.parseColor("#3d9cdc"),
                    Color.parseColor("#f1c516"),
                    Color.parseColor("#e68127"),
                    Color.parseColor("#e75142"),
                    Color.parseColor("#374c61"),
                    Color.parseColor("#17b8ee"),
                    Color.parseColor("#ec6988"),
                    Color.parseColor("#9e5eb8"),
                    Color.parseColor("#6a67ce"),
                    Color.parseColor("#e03030"))

            val color = customerId % 12

            // Kotlin's % keeps the sign of the dividend, so a negative id such as the default -1
            // gives -1, fails the range check and returns 0.
            return if (color in 0..11) colors[color] else 0
        }
    }

}
