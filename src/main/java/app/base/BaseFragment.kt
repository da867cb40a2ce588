/*
 * Base fragment with the same role as BaseActivity: it adds a progress overlay to the fragment's
 * root view and binds an optional BillingViewModel's loading, purchaseSuccess and errorMessage
 * streams to the UI. onViewCreated registers the observers, adds the overlay and calls setupData.
 * setupViews runs later, on every onStart. The offline flag is not observed here.
 */
package app.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewUtils
import com.fenbeno.R
import com.fenbeno.screens.pre_trial.LandingActivity
import com.fenbeno.util.views.progress.ContentLoadingProgressView

abstract class BaseFragment(@LayoutRes layoutResId: Int) : Fragment(layoutResId) {

  private val tag: String = "BaseFragment"

  @ColorRes
  open val progressBgColor: Int = R.color.colorBgProgress

  open fun getViewModel(): BillingViewModel? = null
  open fun getDisableableViews(): List<View?>? = emptyList()

  fun openLandingScreen(nextScreen: Int = 1, withMenu: Boolean = false, postTrialLanding: Boolean = false) {
    // Returns without navigating when the fragment is detached; only nextScreen is passed on to
    // the intent.
    val context = context ?: return
    startActivity(LandingActivity.createIntent(context, nextScreen))
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, not once, so overrides must tolerate being called more than once.
    setupViews()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
    // destroyed.
    observeViewModel()

    // These roots either take a single direct child or manage their own children, so no overlay is
    // added, and setLoading then does nothing.
    if (this.view is ScrollView || this.view is NestedScrollView || this.view is RecyclerView) {
      //do nothing
    } else {
      val progressBar = View.inflate(context, R.layout.layout_progress_view, null)
      progressBar.findViewById<ContentLoadingProgressView>(R.id.progress)
          .setProgressBgColor(progressBgColor)
      // The overlay fills the whole root; roots that are not a ViewGroup get no overlay.
      progressBar.layoutParams = CoordinatorLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
      )
      (this.view as? ViewGroup)?.addView(progressBar)
    }

    setupData()
  }

  open fun setupViews() {
    //stub
  }

  open fun setupData() {
    //stub
  }

  open fun observeViewModel() {
    with(getViewModel()) {
      this?.loading?.observe(viewLifecycleOwner, Observer<Boolean> { loading ->
        getDisableableViews()?.forEach { it?.isEnabled = !loading }
      })

      this?.purchaseSuccess?.observe(viewLifecycleOwner, Observer<Boolean> { showSuccess ->
        setLoading(showSuccess)
      })

      this?.errorMessage?.observe(viewLifecycleOwner, Observer<String> {
        showToast(it)
      })
    }
  }

  open fun setLoading(loading: Boolean) {
    // Null when the view is gone or has no overlay, which turns both calls into no-ops.
    val progressBar = view?.findViewById<ContentLoadingProgressView>(R.id.progress)
    if (loading) progressBar?.show() else progressBar?.hide()
  }

  protected fun showToast(message: String) {
    context?.let { ViewUtils.showMessage(it, message) }
  }
}
