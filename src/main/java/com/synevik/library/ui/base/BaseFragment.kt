package com.synevik.library.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.synevik.library.core.SyneVik
import com.synevik.library.repository.models.LoadingState
import org.koin.core.KoinComponent

/**
 * Base of the chat's fragments: view models and other dependencies come from the chat's own Koin
 * container; once the view is created the subclass sets up its views and listeners, applies the
 * chat theme and starts observing its view model, in that order.
 */
abstract class BaseFragment(@LayoutRes layoutResId: Int) : Fragment(layoutResId), KoinComponent {

    override fun getKoin() = SyneVik.koinApp.koin

    open fun setupViews() {
    }

    open fun setupListeners() {
    }

    open fun applyTheme() {
    }

    open fun observeViewModel() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
        applyTheme()
        observeViewModel()
    }

    /**
     * A load the fragment shows (its progress, its error) changed state.
     */
    open fun onLoadingStateChanged(state: LoadingState) {
    }
}
