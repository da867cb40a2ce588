/*
 * Builds RecyclerView view holders, capped per view type by maxCounts. createItem builds one
 * holder per call, updates createdCounts, hands the holder and its build time to holderConsumer on
 * the main thread, and re-queues its spec on outsideSpecs while below the cap.
 */
package app.chat.events

import android.content.Context
import android.os.Build
import android.util.SparseIntArray
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewHolderCreator(
    context: Context,
    internal val coroutineScope: CoroutineScope,
    internal val holderConsumer: (RecyclerView.ViewHolder, Long) -> Unit
) {
    /**
     * Lazily built parent view passed to every holderCreator call.
     */
    internal val container by lazy { FrameLayout(context) }

    /**
     * Capacity 1: a send suspends while a value is pending, which is why sends are launched
     * separately.
     */
    internal val itemRequests = Channel<ViewTypeKey>(1)
    internal val specs = Channel<CreatorSpec>(1)
    internal val outsideSpecs = Channel<CreatorSpec>(1)

    internal val createdCounts = SparseIntArray()
    internal val maxCounts = SparseIntArray()

    suspend fun createItem(
        holderCreator: suspend (parent: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder,
        viewType: Int
    ) {
        val newValue = createdCounts[viewType] + 1
        val maxCount = maxCounts[viewType]

        // With cap 3 and 3 already created, newValue is 4, so nothing is built; a cap of 0 blocks
        // all creation.
        if (newValue > maxCount) return

        // Below Lollipop both times are 0, so the reported duration is 0.
        val startTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) System.nanoTime() else 0L

        val holder = try {
            holderCreator.invoke(container, viewType)
        } catch (t: Exception) {
            // A failed build is dropped and the count is left unchanged.
            return
        }

        val finishTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) System.nanoTime() else 0L

        //通过反射设置 ViewHolder 的 viewType 字段
        RecyclerView.ViewHolder::class.java.getDeclaredField("mItemViewType").apply {
            isAccessible = true
        }.set(holder, viewType)

        // The count rises only after a successful build.
        createdCounts.put(viewType, newValue)

        withContext(Dispatchers.Main) {
            holderConsumer.invoke(holder, finishTime - startTime)
        }

        // With cap 3, builds one and two re-queue the spec; the third stops.
        if (newValue < maxCount) {
            coroutineScope.launch {
                outsideSpecs.send(CreatorSpec(holderCreator, viewType))
            }
        }
    }

    class CreatorSpec(
        val holderCreator: suspend (parent: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder,
        val viewType: Int,
        val maxCount: Int = 0
    )
}
