package column.header

import android.view.View
import com.fenbeno.util.views.column_header.ColumnHeader
import kotlin.Function1

/**
 * Forwards every click to ColumnHeader.updateSiblings with this header and action. The clicked
 * view itself is ignored.
 */
class ColumnHeaderClickListener(val header: ColumnHeader, val action: Function1<Int, Boolean>): View.OnClickListener {
    override fun onClick(v: View?) {
        ColumnHeader.updateSiblings(header, action)
    }
}
