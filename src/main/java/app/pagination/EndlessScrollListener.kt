package app.pagination

import android.content.Context
import android.net.ConnectivityManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import android.util.Log

/**
 * Calls onLoadMore once the last visible position comes within visibleThreshold of the item count.
 * The loading flag allows only one request at a time.
 */
abstract class EndlessScrollListener(layoutManager: LinearLayoutManager) :
  RecyclerView.OnScrollListener() {

  // The total number of items in the dataset after the last load
  private var previousTotalItemCount = 0

  // True if we are still waiting for the last set of data to load.
  private var loading = true

  // The index of the last requested page
  private var currentPage = 0

  // How many items before the end of the list trigger loading the next page
  var visibleThreshold = 5
  var layoutManager:RecyclerView.LayoutManager? = layoutManager

  override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
    if (layoutManager == null) {
      return
    }
    val totalItemCount = layoutManager!!.itemCount

    var lastVisibleItemPosition = 0
    if (layoutManager is StaggeredGridLayoutManager) {
      val lastVisibleItemPositions =
          IntArray((layoutManager as StaggeredGridLayoutManager).spanCount)
      (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(
          lastVisibleItemPositions)
      // get maximum element within the list
      lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
    } else if (layoutManager is GridLayoutManager) {
      lastVisibleItemPosition = (layoutManager as GridLayoutManager)
          .findLastVisibleItemPosition()
    } else if (layoutManager is LinearLayoutManager) {
      lastVisibleItemPosition = (layoutManager as LinearLayoutManager)
          .findLastVisibleItemPosition()
    }

    //when we remove the items
    if (totalItemCount < previousTotalItemCount - 1) {
      Log.d("PAGEPAGE",
          "totalItemCount < previousTotalItemCount: totalItemCount: "
              + totalItemCount
              + ", previousTotalItemCount: "
              + previousTotalItemCount)
      this.currentPage = 0
      this.previousTotalItemCount = totalItemCount
      // With an empty list, loading stays true until new items arrive.
      if (totalItemCount == 0) {
        this.loading = true
      }
    }
    // new items arrived, so the last load has finished
    if (loading && totalItemCount > previousTotalItemCount) {
      loading = false
      previousTotalItemCount = totalItemCount
    }

    // If it isn't currently loading, we check to see if we have breached
    // the visibleThreshold and need to reload more data.
    // If we do need to reload some more data and a network is available,
    // we execute onLoadMore to fetch the data.

    if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
      val conn = view.context.getSystemService(Context.CONNECTIVITY_SERVICE)
      val activeNetwork = (conn as ConnectivityManager).activeNetworkInfo
      val isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting
      // Offline, neither the page nor loading changes, so the check repeats on the next scroll.
      if (isConnected) {
        this.currentPage++
        onLoadMore(currentPage, totalItemCount, view)
        loading = true
      }

    }


  }

  /**
   * Returns the largest position across spans, or 0 for an empty array.
   */
  private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
    var maxSize = 0
    for (i in lastVisibleItemPositions.indices) {
      if (i == 0) {
        maxSize = lastVisibleItemPositions[i]
      } else if (lastVisibleItemPositions[i] > maxSize) {
        maxSize = lastVisibleItemPositions[i]
      }
    }
    return maxSize
  }

  // Defines the process for actually loading more data based on page
  abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}
