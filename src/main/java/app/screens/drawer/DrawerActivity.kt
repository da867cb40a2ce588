/*
 * Base for screens with a sliding side menu: it builds the menu, fills its labels and user
 * details, and turns taps on menu rows into navigation, support chat or sign-out. Subclasses pass
 * their layout, setupData runs setupDrawer, and observeViewModel ties two view-model streams to
 * leaving the screen. A premium emission restarts at the splash screen, and a selected
 * subscription opens the main screen with that site. Each DrawerClickListener holds a fixed index
 * for one menu row. Navigation to the screen type already shown only closes the menu.
 */
package app.screens.drawer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.base.ErrorFlagConsumer
import app.base.InstanceIdResetTask
import app.base.ShowFlagConsumer
import app.localization.setLocalizedText
import app.model.UserSite
import io.reactivex.rxkotlin.addTo
import app.ui.hide as gone
import app.ui.loadImage
import com.facebook.login.LoginManager
import com.synevik.library.core.SyneVik
import com.fenbeno.R
import com.fenbeno.screens.keyword_tools.KeywordToolsActivity
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.main.dashboard.DashboardActivity
import com.fenbeno.screens.settings.SettingsActivity
import com.fenbeno.screens.splash.SplashActivity
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class DrawerActivity(@LayoutRes layoutId: Int) : BaseActivity(layoutId) {

    /**
     * Null until setupDrawer first runs, so the nullable openMenu and closeMenu calls do nothing
     * before then.
     */
    var slidingRootNav: SlidingRootNav? = null

    override fun setupData() {
        setupDrawer()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        getViewModel()?.apply {
            // The emitted value is not checked, so any emission leads to openSplash.
            premium.observe(this@DrawerActivity, Observer {
                onLogoutChanged(it)
            })
            selectedSubscription.observe(this@DrawerActivity, Observer {
                openDashboard(it)
            })
        }

    }

    /**
     * The null check injects the menu layout only once, so a repeated call just refreshes texts,
     * listeners and user fields on the existing views.
     */
    fun setupDrawer() {
        if (slidingRootNav == null) {
            slidingRootNav = SlidingRootNavBuilder(this)
                    .withMenuLayout(R.layout.layout_drawer)
                    .withRootViewScale(0.6F)
                    .withRootViewElevation(10)
                    .withRootViewYTranslation(4)
                    .withContentClickableWhenMenuOpened(false)
                    .inject()
        }

        // The index given to each listener picks the branch in DrawerClickListener.onClick, so
        // these rows and the when cases must stay matched.
        findViewById<TextView>(R.id.menu_dashboard).apply {
            setLocalizedText("side_bar.dashboard")
            setOnClickListener(DrawerClickListener(0))
        }

        findViewById<TextView>(R.id.menu_contact_us).apply {
            setLocalizedText("side_bar.contact_us")
            setOnClickListener(DrawerClickListener(1))
        }

        findViewById<TextView>(R.id.menu_keyword_tool).apply {
            setLocalizedText("side_bar.keyword_tool")
            setOnClickListener(DrawerClickListener(2))
        }

        findViewById<TextView>(R.id.menu_settings).apply {
            setLocalizedText("side_bar.settings")
            setOnClickListener(DrawerClickListener(3))
        }

        findViewById<TextView>(R.id.menu_logout).apply {
            setLocalizedText("side_bar.logout")
            setOnClickListener(DrawerClickListener(4))
        }

        val currentUser = getViewModel()?.getCurrentUser()

        findViewById<ImageView>(R.id.drawer_avatar).loadImage(currentUser?.avatar)
        findViewById<TextView>(R.id.drawer_email).text = currentUser?.email
        // A null or blank display name hides the row instead of showing an empty line.
        findViewById<TextView>(R.id.drawer_name).apply {
            val displayName = currentUser?.getDisplayName()
            if (displayName.isNullOrBlank()) {
                gone()
            } else {
                text = currentUser?.getDisplayName()
            }
        }

        findViewById<TextView>(R.id.version).apply {
            text = "1.0.171"
            // This listener does nothing, so taps on the version label have no effect.
            setOnClickListener(EmptyClickListener)
        }

        findViewById<TextView>(R.id.organization).apply {
            // Tapping the domain uses index 5, which reloads user info unless this is already a
            // MainActivity.
            text = getViewModel()?.repository?.domain
            setOnClickListener(DrawerClickListener(5))
        }
    }

    private fun onLogoutChanged(logout: Boolean) {
        openSplash()
    }

    fun openSplash() {
        // The splash screen receives restore_screen as false, and finish() keeps this screen off
        // the back stack.
        startActivity(Intent(this@DrawerActivity, SplashActivity::class.java).apply {
            putExtra("restore_screen", false)
        })
        finish()
    }

    private fun openDashboard(site: UserSite) {
        val data = Bundle()
        data.putParcelable("site", site)
        startActivity(Intent(this@DrawerActivity, MainActivity::class.java).apply {
            putExtras(data)
            // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task comes to the front
            // and the activities above it are removed. It then gets the new site through
            // onNewIntent instead of being recreated.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        })
        finish()
    }

    fun openSideMenu() {
        slidingRootNav?.openMenu()
    }

    fun disableMenuItems() {
        // Contact us, logout and the version label stay enabled, so chat and sign-out remain
        // reachable.
        val ids = intArrayOf(R.id.menu_dashboard, R.id.menu_keyword_tool, R.id.menu_settings, R.id.organization)
        ids.forEach {
            findViewById<View>(it).setEnabled(false)
        }
    }

    fun openKeywordTools() {
        // orEmpty() keeps the extra a non-null String even when there is no view model.
        val orderKey = getViewModel()?.localeKey.orEmpty()
        startActivity(Intent(this@DrawerActivity, KeywordToolsActivity::class.java).apply {
            putExtra("site_id", orderKey)
            putExtra("manually", false)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
    }

    override fun onResume() {
        super.onResume()
        // Closes the menu each time the screen returns, for example after keyword tools, which
        // does not finish this screen.
        slidingRootNav?.closeMenu()
    }

    override fun getPrimaryColor(): Int {
        return android.R.color.transparent
    }

    inner class DrawerClickListener(private val index: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> openDashboard()

                1 -> {
                    SyneVik.showChatScreen(callback = ChatErrorCallback(this@DrawerActivity))
                }

                2 -> openKeywordTools()

                3 -> {
                    // If this is already the settings screen, only the menu closes. Otherwise
                    // settings starts and this screen finishes, so screens do not pile up.
                    if (this@DrawerActivity is SettingsActivity) {
                        slidingRootNav?.closeMenu()
                    } else {
                        startActivity(Intent(this@DrawerActivity, SettingsActivity::class.java))
                        finish()
                    }
                }

                4 -> {
                    // Sign out of every service and clear local data, then report the result
                    getViewModel()?.apply {
                        SyneVik.logout()
                        repository.clear()
                        // clear() disposes earlier subscriptions but keeps the container usable,
                        // so the subscription added below is still tracked.
                        disposables.clear()
                        LoginManager.getInstance().logOut()
                        // The instance-id reset runs on a new thread, away from the main thread.
                        Thread(InstanceIdResetTask).start()
                        // just(Unit) emits once. ShowFlagConsumer runs a single time on the main
                        // thread after the io hop, and ErrorFlagConsumer gets any error.
                        Flowable.just(Unit)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ShowFlagConsumer(this), ErrorFlagConsumer(this))
                                .addTo(disposables)
                    }
                }

                5 -> {
                    if (this@DrawerActivity is MainActivity) {
                        slidingRootNav?.closeMenu()
                    } else {
                        getViewModel()?.loadUserInfo()
                    }
                }
            }
        }

        private fun openDashboard() {
            if (this@DrawerActivity is DashboardActivity) {
                slidingRootNav?.closeMenu()
            } else {
                startActivity(Intent(this@DrawerActivity, DashboardActivity::class.java))
                finish()
            }
        }
    }

    private object EmptyClickListener : View.OnClickListener {

        // Consumes the click without any action
        override fun onClick(v: View?) {

        }

    }

}
