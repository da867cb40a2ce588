/*
 * Click listener that passes its bound Url to the handler, whichever view was clicked.
 */
package app.ui.linkedpages.adapter

import android.view.View
import app.audit.Url

class ItemClickWrapper(private val item:Url, private val listener: LinkedPagesAdapter.ItemClickHandler):View.OnClickListener {
    override fun onClick(p0: View?) {
        listener.onItemClick(item)
    }
}
