/*
 * Shows a subscription offer screen and routes the user on once they buy or decline. setupViews
 * fills the texts with fixed trial and price values, and showTrialInfo later overwrites them from
 * the first SKU the billing view model publishes. setupData reads the launch extras to decide
 * whether the drawer menu can be used and whether the continue option is shown. It also builds the
 * six feature items at one shared width. A purchase result arrives through the paywall flag, and
 * declining goes through continue_trial. Both lead to handleNextScreen, which either loads a site
 * (ending in MainActivity) or opens TargetAudienceActivity.
 */
package com.fenbeno.screens.pre_trial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.view.children
import androidx.lifecycle.Observer

import app.ui.hide
import app.model.UserSite
import app.base.BillingViewModel
import app.screens.drawer.DrawerActivity
import app.screens.dashboard.DashboardViewModel
import app.di.KoinInjector
import app.localization.localize as getLocalizedString
import app.localization.setLocalizedText as setLocalizedFormat
import app.localization.setLocalizedText

import com.android.billingclient.api.SkuDetails
import com.fenbeno.R
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity

import kotlinx.android.synthetic.main.activity_pre_trial.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout is chosen before the activity exists, from the user's landing layout type: 1 or 2 gives
 * activity_pre_trial, any other value gives activity_pre_trial_type_3. Views accessed with ?.
 * exist in only one of these layouts.
 */
class LandingActivity : DrawerActivity(layoutResId()) {

    /**
     * layoutResId is passed to the superclass constructor, so it runs before any instance exists
     * and can only read global state, here the user info from KoinInjector.service.
     */
    companion object Launcher {

        @LayoutRes
        fun layoutResId(): Int {
            return when (KoinInjector.service.userInfo.landingLayoutType) {
                1,
                2 -> R.layout.activity_pre_trial
                else -> R.layout.activity_pre_trial_type_3
            }
        }

        /**
         * Создает интент для запуска активити
         *
         * @param nextScreen Действие куда переходить
         */
        fun createIntent(
            context: Context,
            nextScreen: Int = 0,
            withMenu: Boolean = false,
            postTrialLanding: Boolean = false
        ): Intent {
            // These extra keys are read back by setupData and handleNextScreen, so the strings
            // must match on both sides.
            return Intent(context, LandingActivity::class.java).apply {
                putExtra("NEXT_SCREEN", nextScreen)
                putExtra("WITH_MENU", withMenu)
                putExtra("TORRIREX_LANDING", postTrialLanding)
            }
        }
    }

    private val viewModel: DashboardViewModel by viewModel()
    override fun getViewModel(): BillingViewModel = viewModel

    /**
     * The fixed trial length and prices here are what the user sees until showTrialInfo receives
     * SKU details and rewrites the same three subtitle views.
     */
    override fun setupViews() {
        title_text.setLocalizedText("pretrial.improve_your_website_ranking")
        subtitle?.setLocalizedFormat("pretrial.payment.start_free_trial", 3)
        subtitle_no_trial?.setLocalizedText("pretrial.payment.no_trial_title")
        subtitle_trial_price?.setLocalizedFormat(
            "pretrial.payment.just_price_text",
            "\$38.99",
            getLocalizedString("pretrial.payment.month")
        )
        subtitle_trial_duration?.setLocalizedFormat(
            "pretrial.payment.trial_duration",
            "3 ${getLocalizedString("pretrial.payment.days")}",
            "\$29.99",
            getLocalizedString("pretrial.payment.month")
        )
        subtitle_access.setLocalizedText("pretrial.payment.get_all_access")
        start.setLocalizedText("pretrial.payment.start_now")
        cancel_anytime.setLocalizedText("pretrial.payment.cancel_anytime")
        continue_trial?.setLocalizedText("pretrial.payment.continue_with_limited")
    }

    override fun setupData() {

        // Runs before the menu handling below, which uses slidingRootNav.
        setupDrawer()
        with(intent) {
            // With the menu, the menu button opens the side menu and some drawer items are
            // disabled. Without it, the button is hidden and the drawer is locked so it cannot be
            // opened.
            if (getBooleanExtra("WITH_MENU", false)) {
                findViewById<View>(R.id.menu)?.setOnClickListener { resetScreen() }
                disableMenuItems()
            } else {
                findViewById<View>(R.id.menu)?.hide()
                slidingRootNav?.setMenuLocked(true)
            }
            // A post-trial landing offers no way to continue without buying.
            if (getBooleanExtra("TORRIREX_LANDING", false)) {
                findViewById<View>(R.id.continue_trial)?.hide()
            }
        }

        with(start_button) {
            setOnClickListener {
                viewModel.launchBillingFlow(this@LandingActivity)
            }
        }

        continue_trial?.setOnClickListener {
            handleNextScreen(true)
        }

        // All feature items get the width of the widest one
        val maxWidth = arrayOf(
            "pretrial.payment.premium.text1",
            "pretrial.payment.premium.text2",
            "pretrial.payment.premium.text3",
            "pretrial.payment.premium.text4",
            "pretrial.payment.premium.text5",
            "pretrial.payment.premium.text6"
        ).mapIndexed { index, textId ->

            val view = View.inflate(this, R.layout.layout_pre_trial_item, null) as LinearLayout
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f
            ).apply {
                gravity = Gravity.CENTER
            }
            view.findViewById<TextView>(R.id.value_title).setLocalizedText(textId)
            // UNSPECIFIED with size 0 lets each item report the natural width of its localized
            // text before layout. For example, widths of 120, 180 and 150 give maxWidth 180.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED
                ),
                View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED
                )
            )
            features.addView(view)

            return@mapIndexed view.measuredWidth
        }.maxOrNull() ?: 0

        // This second pass is needed because the maximum is only known once all six items are
        // measured. Reassigning layoutParams makes each view request a new layout.
        features.children.forEach { view ->
            with(view.layoutParams) {
                width = maxWidth
                view.layoutParams = this
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // SKU details can arrive after setupViews has run, so they replace the placeholder trial
        // texts.
        viewModel.getSkuDetailsLiveData().observe(this, Observer { details ->
            showTrialInfo(details)
        })
        // The paywall flag ends the billing flow started by start_button and leads to the same
        // routing as continue_trial.
        viewModel.getPaywallFlag().observe(this, Observer { flag ->
            handleNextScreen(flag)
        })
        // results emits the site loaded by handleNextScreen when NEXT_SCREEN is 1.
        viewModel.results.observe(this, Observer { site ->
            openMainWithSite(site)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Connecting the billing client here is what makes the SKU details and the billing flow
        // available to the observers and the start button.
        viewModel.connectBillingClient()
    }

    override fun getPrimaryColor() = android.R.color.transparent

    private fun openMainWithSite(site: UserSite) {
        val bundle = Bundle().apply {
            putParcelable("site", site)
        }
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, clearing the
        // activities above it instead of stacking a new copy.
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtras(bundle)
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }
        // Finishing first keeps this screen out of the back stack, so Back from MainActivity does
        // not return to the offer.
        finish()
        startActivity(intent)
    }

    fun resetScreen() {
        openSideMenu()
    }

    private fun handleNextScreen(success: Boolean?) {

        // Only 0 and 1 are handled, and any other value does nothing. A missing extra counts as 0,
        // so the default route is TargetAudienceActivity.
        when (intent.getIntExtra("NEXT_SCREEN", 0)) {
            1 -> {
                viewModel.loadSite()
            }
            0 -> {
                startActivity(
                    Intent(
                        this,
                        TargetAudienceActivity::class.java
                    ).apply {
                        putExtra("next_activity", 0)
                    }
                )
            }
        }
    }

    private fun showTrialInfo(details: List<SkuDetails>?) {
        // Only the first SKU is used. A null or empty list leaves the placeholder texts in place.
        details?.getOrNull(0)?.let {
            // freeTrialPeriod is an ISO 8601 period, and stripping P and D turns "P7D" into "7"
            // for the days text.
            val trialDuration = it.freeTrialPeriod.replace("P", "").replace("D", "")
            val price = it.price
            subtitle_trial_duration?.setLocalizedFormat(
                "pretrial.payment.trial_duration",
                "$trialDuration ${getLocalizedString("pretrial.payment.days")}",
                price,
                getLocalizedString("pretrial.payment.month")
            )
            subtitle?.setLocalizedFormat(
                "pretrial.payment.start_free_trial",
                trialDuration
            )
            subtitle_trial_price?.setLocalizedFormat(
                "pretrial.payment.just_price_text",
                price,
                getLocalizedString("pretrial.payment.month")
            )
        }
    }
}
