package column.header

import android.view.View
import com.fenbeno.util.views.column_header.ColumnHeader
import k0.q.b.l_2

/**
 * Forwards every click to ColumnHeader.handleHeaderClick with this header and action. The clicked
 * view itself is ignored.
 */
class ColumnHeaderClickListener(val header: ColumnHeader, val action: l_2): View.OnClickListener {
    override fun onClick(v: View?) {
        ColumnHeader.handleHeaderClick(header, action)
    }
}
