/*
 * Ignores the tick value; each call adds one to the container's currentIndex and moves the true
 * item state to the new index.
 */
package fake.progress

import com.fenbeno.util.views.fake_item_progress.FakeItemProgressContainer
import io.reactivex.functions.Consumer

class ProgressTickConsumer(val container: FakeItemProgressContainer): Consumer<Long> {
    override fun accept(t: Long?) {
        ++container.currentIndex

        container.setItemState(container.currentIndex, true)

        container.setItemState(container.currentIndex - 1, false)
    }
}
