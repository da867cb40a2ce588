package com.fenbeno.util.views.layout_manager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager : LinearLayoutManager {
    /**
     * The context, orientation and reverse layout all go to the base class.
     */
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context, orientation,
        reverseLayout
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Defaults to a vertical list that is not reversed.
     */
    constructor(context: Context) :
            super(context, VERTICAL, false)

    // Layout errors are only logged instead of crashing
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // Only Exception subclasses are caught; an Error still propagates.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
