package com.synevik.library.ui.screens.filepicker.base

import android.os.Bundle
import android.view.Menu
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.extensions.resolveColor
import com.synevik.library.R
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.views.toolbar.HCToolbarView
import org.koin.core.KoinComponent

/**
 * Base of the picker screens: the layout has an HCToolbarView (toolbar_view) whose back button
 * calls onBackClick; view models come from the chat's Koin container; initialize runs once the
 * layout is set.
 */
abstract class BaseActivity(@LayoutRes layoutRes: Int) : AppCompatActivity(layoutRes), KoinComponent {

    /** Leaves the screen with the slide-out to the right. */
    inner class Navigator {
        fun close() {
            closing = true
        }
    }

    val navigator = Navigator()

    private var closing = false

    abstract fun initialize()

    open fun onBackClick() {
        onBackPressed()
    }

    override fun getKoin() = SyneVik.koinApp.koin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<HCToolbarView>(R.id.toolbar_view)?.apply {
            setHomeButtonVisible(true)
            setHomeButtonListener { onBackClick() }
        }
        initialize()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hc_file_picker, menu)
        return true
    }

    fun applyTheme(theme: HCTheme) {
        window.decorView.setBackgroundColor(resolveColor(theme.chatArea.backgroundColor))
        findViewById<HCToolbarView>(R.id.toolbar_view)?.setTheme(theme)
    }

    override fun finish() {
        super.finish()
        if (closing) overridePendingTransition(R.anim.anim_hc_none, R.anim.anim_hc_exit_to_right)
    }
}
