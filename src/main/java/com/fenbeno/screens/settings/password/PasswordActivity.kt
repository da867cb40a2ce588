/*
 * Screen for changing the account password: it localizes three password fields, checks that the
 * new and repeated entries match, then runs the change as an Rx chain bound to DetailViewModel.
 * The chain starts from NetworkCheckSource and maps through PreferenceMapper with the current and
 * new passwords. It reports back to the view model through ReloadConsumer, RefreshAction,
 * FlagConsumer and the error handler. The view model's doneEvent closes the screen, and its
 * errorMessage2 text appears in a top snackbar that is placed by walking up the view tree and
 * queued through SnackbarManager.
 */
package com.fenbeno.screens.settings.password

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo
import app.base.BaseActivity
import settings.detail.ErrorHandler as DetailErrorHandler
import settings.detail.DetailViewModel
import settings.detail.FlagConsumer
import settings.detail.PreferenceMapper
import settings.detail.RefreshAction
import settings.detail.ReloadConsumer
import app.localization.localize
import app.localization.setLocalizedText
import com.app.util.views.snackbar.SnackbarManager
import com.fenbeno.R
import com.fenbeno.util.views.topsnackbar.TSnackbar
import app.network2.NetworkCheckSource
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_profile_password.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PasswordActivity : BaseActivity(R.layout.activity_profile_password) {

    /**
     * The JVM getter is renamed so the delegated property's accessor does not clash with the
     * getViewModel() override below.
     */
    @get:JvmName("detailViewModel")
    private val viewModel: DetailViewModel by viewModel()

    override fun getViewModel() = viewModel

    override fun setupData() {
        home.setOnClickListener { onBackPressed() }
        done.setOnClickListener { submitPassword() }
    }

    override fun setupViews() {
        toolbar_title.setLocalizedText("settings.edit_profile.password")
        current_pass.hint = localize("settings.edit_profile.current_password")
        new_pass.hint = localize("settings.edit_profile.new_password")
        repeat_pass.hint = localize("settings.edit_profile.repeat_password")
        done.setLocalizedText("done")
    }

    override fun getPrimaryColor() = android.R.color.white

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.doneEvent.observe(this, Observer(this::finishOnSuccess))
        viewModel.errorMessage2.observe(this, Observer(this::showError))
    }

    /**
     * If any field's text is null the method returns without doing anything; a mismatch or an
     * empty new password shows a warning instead of sending anything.
     */
    private fun submitPassword() {
        val newPassword = new_pass.text ?: return
        val repeatPassword = repeat_pass.text ?: return
        val currentPassword = current_pass.text ?: return
        if (newPassword != repeatPassword || newPassword.isEmpty()) {
            val warning = localize("settings.edit_profile.password_dont_match")
            // Falls back to a fixed English message when the localization lookup yields null.
            showSnackbar(warning ?: "Passwords do not match")
            return
        }
        val context = viewModel.context
        // Subscribing triggers ReloadConsumer, results are delivered on the main thread, and
        // RefreshAction runs after either completion or error.
        val disposable = Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
            .flatMap(PreferenceMapper(viewModel, currentPassword, newPassword))
            .doOnSubscribe(ReloadConsumer(viewModel))
            .doAfterTerminate(RefreshAction(viewModel))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FlagConsumer(viewModel), ErrorHandler(viewModel.context, DetailErrorHandler(viewModel)))
        // Ties the subscription to the view model's disposables rather than to this activity.
        disposable.addTo(viewModel.disposables)
    }

    private fun finishOnSuccess(success: Boolean) {
        finish()
    }

    private fun showSnackbar(warning: String) {
        // Walk up from the errors container to the nearest CoordinatorLayout, or else the content frame
        var view: View? = errors_container
        var parent: ViewGroup? = null
        // The loop keeps overwriting parent with each FrameLayout it passes, so if neither a
        // CoordinatorLayout nor the content frame is met, the snackbar goes into the outermost
        // FrameLayout on the path; with none at all, parent stays null.
        do {
            if (view is CoordinatorLayout) {
                parent = view
                break
            }
            if (view is FrameLayout) {
                if (view.id == android.R.id.content) {
                    parent = view
                    break
                }
                parent = view
            }
            if (view != null) {
                val viewParent = view.parent
                view = if (viewParent is View) viewParent else null
            }
        } while (view != null)
        val snackbar = TSnackbar(parent)
        snackbar.snackbarLayout.messageView.text = warning
        snackbar.duration = -1
        // Queue the snackbar with the manager
        val manager = SnackbarManager.getInstance()
        val duration = snackbar.duration
        val callback = snackbar.managerCallback
        synchronized(manager.lock) {
            // If this snackbar is already current, only its duration is updated and its timeout
            // rescheduled; removing the old messages first leaves a single timeout queued.
            if (manager.isCurrent(callback)) {
                manager.currentSnackbar.duration = duration
                manager.handler.removeCallbacksAndMessages(manager.currentSnackbar)
                manager.scheduleTimeout(manager.currentSnackbar)
            } else {
                if (manager.isNext(callback)) {
                    manager.nextSnackbar.duration = duration
                } else {
                    manager.nextSnackbar = SnackbarManager.SnackbarRecord(duration, callback)
                }
                // Otherwise it becomes the next record, and it is shown at once when nothing is
                // current or the current one cannot be cancelled.
                if (manager.currentSnackbar == null || !manager.cancelSnackbar(manager.currentSnackbar, 4)) {
                    manager.currentSnackbar = null
                    manager.showNextSnackbar()
                }
            }
        }
    }

    private fun showError(message: String) {
        showSnackbar(message)
    }

}
