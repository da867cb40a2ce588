/*
 * Builds the settings screen. It wires taps on each row to SettingsClickListener with a numeric
 * type, fills profile figures from the current user, and shows a horizontal list of menu buttons
 * that can be dragged to reorder. setupData does the one-time wiring and ends by binding values,
 * and setupViews applies the localized labels. bindSettingsValues refreshes the language, website,
 * drawer, button list and labels; it runs from setupData, from bindProfile and on every onResume.
 * The profile is rebound whenever viewModel.freeAccess emits, and the companion holds the actions
 * the listener calls.
 */
package com.fenbeno.screens.settings

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.localization.LocaleUtils
import app.localization.setLocalizedText
import l.a.e.f.navitem.SelectionState
import app.ui.bindToolbarAlpha
import app.ui.hide as hideView
import app.ui.loadImage
import app.base.BillingViewModel as BaseViewModel
import app.screens.drawer.DrawerActivity
import app.settings.ButtonsTouchCallback
import app.settings.bottombar.ButtonsAdapter
import app.settings.bottombar.MoveCallback
import com.fenbeno.R
import com.fenbeno.screens.setting_advanced.AdvancedSettingsActivity
import com.fenbeno.screens.settings.language.LanguageActivity
import com.fenbeno.screens.settings.profile.ProfileActivity
import com.fenbeno.screens.settings.website.WebsiteActivity
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager

class SettingsActivity : DrawerActivity(R.layout.activity_settings) {
    /**
     * Counts avatar taps made after a long press. SettingsClickListener type 7 reads it and resets
     * it together with avatarLongPressed.
     */
    var avatarTapCount = 0
    /**
     * Set by the avatar's long-click listener. While it is false, taps on the avatar do nothing.
     */
    var avatarLongPressed = false
    /**
     * Bound to the main looper, so resetTapsTask is posted to and runs on the UI thread.
     */
    var handler = Handler(Looper.getMainLooper())
    var resetTapsTask = TapCountResetter(this)
    lateinit var itemTouchHelper: ItemTouchHelper
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Created on first use without locking, so it must only be touched from the main thread.
     * getViewModel and the companion's viewModelOf both return this same instance.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelInitializer(this).provide() }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun setupData() {
        setupDrawer()

        // Maps the scroll callback value to the toolbar's background alpha. A value of 0 gives
        // (255 * 1).toInt() = 255, fully opaque; 0.5 gives 127; 1 gives 0, fully transparent. The
        // RGB stays 35, 42, 50.
        findCachedView<NestedScrollView>(ViewIds.scroll_container)
            .bindToolbarAlpha(toolbar = findCachedView<LinearLayout>(ViewIds.toolbar)) {
                findCachedView<LinearLayout?>(ViewIds.toolbar)?.setBackgroundColor(
                    Color.argb(
                        (255 * (1 - it)).toInt(),
                        35,
                        42,
                        50
                    )
                )
            }

        // The type decides the action in SettingsClickListener: 0 reloads user info, 1 opens
        // advanced settings, 2 opens the side menu, 3 languages, 4 website, 5 profile, 6 the
        // subscription page, and 7 counts avatar taps.
        findCachedView<AppCompatImageView>(ViewIds.menu).setOnClickListener(
            SettingsClickListener(
                type = 2,
                target = this
            )
        )

        findCachedView<LinearLayout>(ViewIds.languages_container).setOnClickListener(
            SettingsClickListener(
                type = 3,
                target = this
            )
        )
        findCachedView<LinearLayout>(ViewIds.website_container).setOnClickListener(
            SettingsClickListener(
                type = 4,
                target = this
            )
        )
        findCachedView<AppCompatButton>(ViewIds.edit_profile).setOnClickListener(
            SettingsClickListener(
                type = 5,
                target = this
            )
        )
        findCachedView<TextView>(ViewIds.domain)
            .apply {
                text = viewModel.repository.domain
                setOnClickListener(
                    SettingsClickListener(
                        type = 0,
                        target =
                        this@SettingsActivity
                    )
                )
            }

        val rv = findCachedView<RecyclerView>(ViewIds.buttons_container).apply {
            layoutManager =
                WrapContentLinearLayoutManager(this@SettingsActivity, RecyclerView.HORIZONTAL, false)

        }

        val callback = ButtonsTouchCallback(this)
        val adapter = ButtonsAdapter(callback)

        // When the settings store has no saved menu, four buttons with ids 0 to 3 are used.
        val finalList = viewModel.repository.settingsStore.getMenu() ?: listOf(
            SelectionState(0),
            SelectionState(1),
            SelectionState(2),
            SelectionState(3)
        )


        // Counts the items whose enabled flag is false. With one disabled button out of four, this
        // is 1.
        adapter.selectedCount = finalList.count { it.enabled.not() }
        adapter.items.clear()
        adapter.items.addAll(finalList)

        adapter.notifyDataSetChanged()
        rv.adapter = adapter

        // Must follow rv.adapter = adapter. The adapter is read back from the RecyclerView and
        // cast to ButtonsAdapter, so a null adapter would throw here.
        itemTouchHelper = ItemTouchHelper(
            MoveCallback(
                findCachedView<RecyclerView>(ViewIds.buttons_container)
                    .adapter as ButtonsAdapter
            )
        )

        itemTouchHelper.attachToRecyclerView(findCachedView(ViewIds.buttons_container))

        findCachedView<AppCompatTextView>(ViewIds.see_plans).setOnClickListener(
            SettingsClickListener(
                type = 6,
                target = this
            )
        )

        // Returning true consumes the long press, so the click listener below does not also fire
        // for that press. The flag arms the tap counter.
        findCachedView<AppCompatImageView>(ViewIds.avatar)
            .setOnLongClickListener {
                avatarLongPressed = true
                return@setOnLongClickListener true
            }
        findCachedView<AppCompatImageView>(ViewIds.avatar)
            .setOnClickListener(
                SettingsClickListener(
                    type = 7,
                    target = this
                )
            )
        findCachedView<LinearLayout>(ViewIds.advanced_container)
            .setOnClickListener(
                SettingsClickListener(
                    type = 1,
                    target = this
                )
            )

        // Binds settings values before the profile. bindProfile binds them again when a current
        // user exists.
        bindSettingsValues()

        bindProfile()
    }

    override fun setupViews() {
        findCachedView<AppCompatTextView>(ViewIds.general_settings)
            .setLocalizedText("settings.general_settings")

        findCachedView<AppCompatTextView>(ViewIds.see_plans).setLocalizedText("settings.see_plans_and_pricings")
        findCachedView<AppCompatTextView>(ViewIds.language_title).setLocalizedText("settings.language")
        findCachedView<AppCompatTextView>(ViewIds.website_title).setLocalizedText("settings.default_website")
        findCachedView<AppCompatTextView>(ViewIds.menu_customization_title).setLocalizedText("settings.menu_customization")
        findCachedView<AppCompatTextView>(ViewIds.menu_customization_description).setLocalizedText("settings.menu_customization_subtitle")
        findCachedView<AppCompatButton>(ViewIds.edit_profile).setLocalizedText("settings.edit_profile.edit_profile")
        findCachedView<TextView>(ViewIds.toolbar_title).setLocalizedText("settings.settings")
        findCachedView<AppCompatTextView>(ViewIds.subscription).setLocalizedText("settings.subscribtion")
        findCachedView<AnimatedValueView>(ViewIds.websites_added).setTitle("settings.info.website_added")
        findCachedView<AnimatedValueView>(ViewIds.keywords_added).setTitle("settings.info.keywords_added")
        findCachedView<AnimatedValueView>(ViewIds.audit_account).setTitle("settings.info.audit_per_account")
        findCachedView<AnimatedValueView>(ViewIds.audit_site).setTitle("settings.info.audit_per_site")
    }

    /**
     * Every freeAccess emission, whatever its value, rebinds the profile through
     * onUserFlagChanged.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.freeAccess.observe(this) {
            onUserFlagChanged(this, it)
        }
    }

    fun bindProfile() {
        // Does nothing when there is no current user. The avatar is loaded only for a non-blank
        // URL, and the name view is hidden when the display name is blank.
        viewModel.getCurrentUser()?.let { userInfo ->
            if (userInfo.avatar.isBlank().not()) {
                findCachedView<AppCompatImageView>(ViewIds.avatar)
                    .loadImage(userInfo.avatar)
            }
            if (userInfo.getDisplayName().isBlank().not()) {
                findCachedView<AppCompatTextView>(ViewIds.name)
                    .text = userInfo.getDisplayName()
            } else {
                findCachedView<AppCompatTextView>(ViewIds.name).hideView()
            }
            findCachedView<AppCompatTextView>(ViewIds.user_email)
                .text = userInfo.email
            findCachedView<AppCompatTextView>(ViewIds.subscription_type)
                .text = userInfo.planName
            findCachedView<AnimatedValueView>(ViewIds.websites_added)
                .value = userInfo.websitesAdded
            findCachedView<AnimatedValueView>(ViewIds.keywords_added)
                .value = userInfo.keywordsAdded
            findCachedView<AnimatedValueView>(ViewIds.audit_account)
                .value = userInfo.auditAccountUsed
            findCachedView<AnimatedValueView>(ViewIds.audit_site)
                .value = userInfo.auditSiteLimit

            bindSettingsValues()
        }

    }

    /**
     * Reapplies the language name, default website, drawer and localized labels, and redraws the
     * button list. A change made on the language or website screen therefore shows when this
     * activity resumes.
     */
    fun bindSettingsValues() {
        findCachedView<AppCompatTextView>(ViewIds.language_value)
            .text = LocaleUtils.getLocaleName()
        findCachedView<AppCompatTextView>(ViewIds.website_value)
            .text = viewModel.repository.settingsStore.getDomain()

        setupDrawer()

        findCachedView<RecyclerView>(ViewIds.buttons_container).adapter?.notifyDataSetChanged()

        setupViews()
    }

    override fun onResume() {
        super.onResume()

        // Starts a user info reload, but bindSettingsValues does not wait for it. Profile fields
        // are rebound only by bindProfile callers such as the freeAccess observer.
        viewModel.loadUserInfo()

        bindSettingsValues()
    }

    // Looks each view up once and keeps it by id.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        // The cast to T is unchecked, so a wrong type argument fails where the caller uses the
        // result, not here.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }

    companion object {
        /**
         * Gives SettingsClickListener access to the private viewModel.
         */
        fun viewModelOf(activity: SettingsActivity) = activity.viewModel

        fun onUserFlagChanged(activity: SettingsActivity, flag: Boolean) {
            activity.bindProfile()
        }

        fun openAdvancedSettings(activity: SettingsActivity) {
            activity.startActivity(Intent(activity, AdvancedSettingsActivity::class.java))
        }

        /**
         * Opens the side menu; it is reached through the toolbar menu icon (type 2).
         */
        fun onToolbarRefresh(activity: SettingsActivity) {
            activity.openSideMenu()
        }

        fun openLanguages(activity: SettingsActivity) {
            activity.startActivity(Intent(activity, LanguageActivity::class.java))
        }

        fun openProfile(activity: SettingsActivity) {
            activity.startActivity(Intent(activity, ProfileActivity::class.java))
        }

        fun openWebsite(activity: SettingsActivity) {
            activity.startActivity(Intent(activity, WebsiteActivity::class.java))
        }
    }
}
