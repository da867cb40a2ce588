package app.utils.pool

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.chat.events.ViewHolderCreator
import app.chat.events.prepareSpecsCoroutine
import app.chat.viewmodel.adapter.MessagesAdapterConfig
import kotlinx.coroutines.CoroutineScope

/**
 * The messages' view pool, filled in advance with bubbles made by ViewHolderCreator, so the chat's
 * first screen binds without inflating.
 */
class ViewPoolHolder(context: Context, private val config: MessagesAdapterConfig) : RecyclerView.RecycledViewPool() {

    val creator = Creator(context)

    inner class Creator(context: Context) {

        val scope: CoroutineScope = config

        private val holders = ViewHolderCreator(context, scope) { holder, _ -> putRecycledView(holder) }

        /** Asks for the bubbles of each type (MessagesAdapterConfig.PRELOAD). */
        suspend fun loadSpecs() {
            for ((viewType, count) in MessagesAdapterConfig.PRELOAD) {
                holders.specs.send(ViewHolderCreator.CreatorSpec({ parent, type -> config.createHolder(parent, type) }, viewType, count))
            }
        }

        /** Turns the asked-for counts into creation requests. */
        fun prepareSpecs() {
            holders.prepareSpecsCoroutine()
        }

        /** Makes the bubbles, one request at a time. */
        suspend fun prepareItems() {
            for (spec in holders.outsideSpecs) {
                holders.createItem(spec.holderCreator, spec.viewType)
            }
        }
    }
}
