/*
 * Shows a list of named steps split over two columns, each step drawn as a FakeProgressView that
 * is queued, in progress or done. Each rebuildTable call recreates every view from the step names
 * and currentIndex. setItemState moves one view a single state forward without a rebuild. While
 * the view is attached, a ticker fires every 8 seconds into ProgressTickConsumer. On detach the
 * ticker stops and currentIndex is saved under the key id, and restorePosition reads it back.
 */
package com.fenbeno.util.views.fake_item_progress

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlin.lazy as lazyValue
import fake.progress.ErrorLogConsumer
import fake.progress.FakeProgressView
import fake.progress.ProgressTickConsumer
import fake.progress.StepNamesProvider
import com.fenbeno.R
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax
import java.util.concurrent.TimeUnit

class FakeItemProgressContainer(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Stores the reached step per container key, so containers with different id values keep
     * separate positions.
     */
    val preferences: SharedPreferences =
        getContext().getSharedPreferences("fakeItemProgressContainer", Context.MODE_PRIVATE)
    private var disposable: Disposable? = null
    var currentIndex = 0
    var id = "id"

    /**
     * Returns 0 when nothing has been saved for this key yet.
     */
    private val currentPosition: Int
        get() = preferences.getInt(id, 0)

    private val items: Array<String> by lazyValue(StepNamesProvider)

    init {
        LinearLayout.inflate(context, R.layout.layout_fake_container, this)

        // At construction currentIndex is still 0, so the first step shows as in progress and all
        // others as queued.
        rebuildTable()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The interval emits on an io thread but is observed on the main thread, because the
        // consumer may touch views.
        val timerDelay = 8L

        // Periodic tick that advances the fake progress
        disposable = io.reactivex.Flowable.interval(timerDelay, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                ProgressTickConsumer(this),
                ErrorLogConsumer,
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                RequestMax.INSTANCE
            )
    }

    /**
     * Maps a flat step index onto the left or right column and advances that view one state. For
     * example, with 7 steps the left column holds 3, so position 5 becomes index 2 in the right
     * column.
     */
    fun setItemState(position: Int, keepLast: Boolean) {
        if (position < 0) {
            return
        }

        var pos = position
        val table = if (pos < findViewById<LinearLayout>(R.id.table_left).childCount) {
            findViewById<LinearLayout>(R.id.table_left)
        } else {
            findViewById<LinearLayout>(R.id.table_right)
        }

        if (pos >= findViewById<LinearLayout>(R.id.table_left).childCount) {
            pos -= findViewById<LinearLayout>(R.id.table_left).childCount
        }

        // Unless keepLast is true, the last step of the right column is never advanced here.
        if (keepLast == false && table == findViewById<LinearLayout>(R.id.table_right) && pos == findViewById<LinearLayout>(
                R.id.table_right
            ).childCount - 1
        ) {
            return
        }

        // An index past the right column's end gives null, and the safe cast then skips the
        // update.
        val item = table.getChildAt(pos)

        (item as? FakeProgressView)?.let {
            it.setState(
                when (it.getState()) {
                    FakeProgressView.FakeProgressState.QUEUE -> FakeProgressView.FakeProgressState.PROGRESS
                    FakeProgressView.FakeProgressState.PROGRESS -> FakeProgressView.FakeProgressState.DONE
                    FakeProgressView.FakeProgressState.DONE -> FakeProgressView.FakeProgressState.DONE
                }
            )
        }
    }

    fun restorePosition() {
        currentIndex = currentPosition
        rebuildTable()
    }

    fun rebuildTable() {
        findViewById<LinearLayout>(R.id.table_left).removeAllViews()
        findViewById<LinearLayout>(R.id.table_right).removeAllViews()

        for ((index, item) in items.withIndex()) {
            // The first half goes left by integer division, so an odd count puts the extra step on
            // the right: 7 steps split 3 and 4.
            val table = if (index < items.size / 2) {
                findViewById<LinearLayout>(R.id.table_left)
            } else {
                findViewById<LinearLayout>(R.id.table_right)
            }
            val isLeft = index < items.size / 2
            val fakeProgressView = FakeProgressView(context)
            val itemSpace = fakeProgressView.context.resources.getDimensionPixelSize(R.dimen.fake_item_margin)

            fakeProgressView.setText(item)

            // Steps before currentIndex show as done, the step at it as in progress, and later
            // steps as queued.
            fakeProgressView.setState(
                if (index == currentIndex) FakeProgressView.FakeProgressState.PROGRESS else {
                    if (index < currentIndex) FakeProgressView.FakeProgressState.DONE else FakeProgressView.FakeProgressState.QUEUE
                }
            )
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // Each column takes half the item spacing on its inner side, so the gap between the
            // columns adds up to one full itemSpace.
            lp.setMargins(if (isLeft) 0 else itemSpace / 2, itemSpace, if (isLeft) itemSpace / 2 else 0, itemSpace)
            fakeProgressView.layoutParams = lp

            table.addView(fakeProgressView)
        }
    }

    /**
     * Stops the ticker first so no tick can reach a detached view, then saves the position
     * asynchronously with apply.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        preferences.edit().putInt(id, currentIndex).apply()
    }

    fun setCurrentUpdate(index: Int) {
        currentIndex = index
        rebuildTable()
    }
}
