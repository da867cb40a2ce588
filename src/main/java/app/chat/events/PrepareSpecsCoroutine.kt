/*
 * Consumes specs and raises each view type's cap in maxCounts; if the new cap exceeds holders
 * already created, forwards a CreatorSpec on outsideSpecs.
 */
package app.chat.events

import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

internal fun ViewHolderCreator.prepareSpecsCoroutine() {
    coroutineScope.launch {
        specs.consumeEach {
            val viewType = it.viewType
            val count = it.maxCount

            // Missing keys read as 0, so only a larger cap is stored; an equal or smaller maxCount
            // is ignored.
            if (maxCounts[viewType] < count) {
                maxCounts.put(viewType, count)

                if (createdCounts[viewType] < count) {
                    // The send runs in its own coroutine so a full outsideSpecs never stalls this
                    // loop.
                    coroutineScope.launch {
                        outsideSpecs.send(ViewHolderCreator.CreatorSpec(it.holderCreator, viewType))
                    }
                }
            }
        }
    }
}
