/*
 * Base activity that tints the status bar, adds a shared progress overlay to the content area and
 * binds an optional BillingViewModel's LiveData to the UI. onCreate observes the view model,
 * colours the status bar, lets AppCompatActivity inflate the layout, adds the overlay, then calls
 * setupViews and setupData. The purchaseSuccess stream drives the overlay through setLoading,
 * while loading toggles the views from getDisableableViews. The splash screen skips tinting and
 * the overlay.
 */
package app.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import app.screens.drawer.DrawerActivity
import app.ui.ViewUtils
import com.fenbeno.R
import com.fenbeno.screens.pre_trial.LandingActivity
import com.fenbeno.screens.splash.SplashActivity
import com.fenbeno.util.views.progress.ContentLoadingProgressView
import dialog.confirmation.ConfirmationDialog

abstract class BaseActivity(@LayoutRes layoutResId: Int) : AppCompatActivity(layoutResId) {

  /**
   * Colour resource used for the status bar tint in onCreate.
   */
  @ColorRes
  open fun getPrimaryColor(): Int = R.color.colorPrimary
  /**
   * Read only once, when onCreate builds the overlay; changing it later does not recolour the
   * existing overlay.
   */
  @ColorRes
  open var progressBgColor: Int = R.color.colorBgProgress

  /**
   * Returning null leaves observeViewModel with nothing to observe.
   */
  open fun getViewModel(): BillingViewModel? = null
  /**
   * Views disabled while loading is true and enabled again when it is false; null entries are
   * skipped.
   */
  open fun getDisableableViews(): List<View?>? = emptyList()

  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before super.onCreate, so observers are registered before the layout exists.
    observeViewModel()

    val isSplashScreen = this is SplashActivity
    if (!isSplashScreen) {
      val color = ViewUtils.resolveColor(this, getPrimaryColor())
      // Example: white has luminance 1.0, which is above 0.54, so it counts as light.
      val isLight = ColorUtils.calculateLuminance(color) > 0.54
      this@BaseActivity.window?.let {
        // The colour is applied only on M or later and only when a decor view exists.
        if (it.decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          it.statusBarColor = color
        }
      }
      // Light colours switch the status bar to light mode through ViewUtils.
      if (isLight) {
        ViewUtils.setLightStatusBar(this)
      }
    }

    // The superclass inflates the layout passed to the constructor, so the findViewById calls
    // below need to come after this call.
    super.onCreate(savedInstanceState)

    if (!isSplashScreen) {
      // Drawer screens place the overlay inside their own content frame rather than the window's
      // root content view.
      val container = when (this) {
        is DrawerActivity -> findViewById<FrameLayout>(R.id.content)
        else -> findViewById<FrameLayout>(android.R.id.content)
      }
      val progressBar = View.inflate(this, R.layout.layout_progress_view, null)
      progressBar.findViewById<ContentLoadingProgressView>(R.id.progress)
          .setProgressBgColor(progressBgColor)
      // With no container, no overlay is added, and setLoading then finds nothing and does
      // nothing.
      container?.addView(progressBar)
    }

    // Both hooks run after the layout and the overlay exist.
    setupViews()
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
      this?.loading?.observe(this@BaseActivity, Observer<Boolean> { loading ->
        getDisableableViews()?.forEach { it?.isEnabled = !loading }
      })

      // A true purchaseSuccess shows the progress overlay and false hides it.
      this?.purchaseSuccess?.observe(this@BaseActivity, Observer<Boolean> { showSuccess ->
        setLoading(showSuccess)
      })

      this?.errorMessage?.observe(this@BaseActivity, Observer<String> { message ->
        showToast(message)
      })

      // Any emitted value, true or false, opens the landing screen.
      this?.getOfflineFlag()?.observe(this@BaseActivity, Observer<Boolean> { openLandingScreen() })
    }
  }

  open fun setLoading(loading: Boolean) {
    // Finds the first view with this id, which is normally the overlay added in onCreate.
    val progressBar = findViewById<ContentLoadingProgressView>(R.id.progress)
    if (loading) progressBar?.show() else progressBar?.hide()
  }

  open fun showToast(message: String) {
    ViewUtils.showMessage(this, message)
  }

  fun openLandingScreen() {
    val intent = Intent(this, LandingActivity::class.java).apply {
      putExtra("NEXT_SCREEN", 1)
      putExtra("WITH_MENU", true)
      putExtra("TORRIREX_LANDING", true)
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
    // This activity is finished before the landing screen is started; the flags reuse an existing
    // landing instance in the task.
    finish()
    startActivity(intent)
  }

  fun showConfirmDialog(
    title: String?,
    description: String,
    okButtonTitle: String,
    noButtonTitle: String?,
    okAction: () -> Unit,
    noAction: (() -> Unit)?
  ) {
    ConfirmationDialog(
        this,
        title,
        description,
        okButtonTitle,
        noButtonTitle,
        okAction,
        noAction
    ).show()
  }
}
