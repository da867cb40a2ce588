/*
 * Shows onboarding pages in a pager with an indicator. The next button either moves forward one
 * page or, on the last page, opens the next screen based on the current user's skipLanding flag.
 * The activity itself is not finished when it navigates away.
 */
package com.fenbeno.screens.info

import android.annotation.SuppressLint
import android.content.Intent
import androidx.annotation.ColorRes
import app.base.BaseActivity
import app.base.BillingViewModel
import app.info.InfoPresenter
import app.info.pages.InfoPagerAdapter
import app.localization.LocaleUtils
import com.fenbeno.R
import com.fenbeno.screens.torrirex_steps.target.TargetAudienceActivity
import com.fenbeno.screens.pre_trial.LandingActivity
import kotlinx.android.synthetic.main.activity_info_sr.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
* Package : com.fenbeno.screens.info
* InfoActivity : onboarding screen with information
*/
class InfoActivity : BaseActivity(R.layout.activity_info_sr) {

    private val viewModel: InfoPresenter by viewModel()
    /**
     * Exposes the InfoPresenter to the base class under its BillingViewModel type.
     */
    override fun getViewModel(): BillingViewModel = viewModel
    @ColorRes
    override fun getPrimaryColor(): Int = android.R.color.white

    private lateinit var infoAdapter: InfoPagerAdapter

    @SuppressLint("CheckResult")
    override fun setupData() {
        infoAdapter = InfoPagerAdapter(supportFragmentManager)
        info_pager.adapter = infoAdapter
        // The indicator has to be bound after the adapter is set, so it can read the page count.
        pageIndicatorView.setViewPager(info_pager)
        next.setOnClickListener { advancePageOrFinish() }
    }

    override fun setupViews() {
        LocaleUtils.setLocalizedText(next, "next")
    }

    private fun advancePageOrFinish() {
        with(info_pager) {
            val pagerAdapter = adapter
            when {
                // The adapter is read once into a local variable so Kotlin can smart-cast it. With
                // a count of 3, index 2 starts the next screen, while indexes 0 and 1 step to 1
                // and 2. A null adapter falls through to the increment.
                pagerAdapter != null && currentItem == pagerAdapter.count - 1 -> {
                    val currentUser = viewModel.getCurrentUser()
                    // If there is no user, or skipLanding is false, the landing screen is opened.
                    if (currentUser != null && currentUser.skipLanding) {
                        startActivity(Intent(this@InfoActivity, TargetAudienceActivity::class.java).apply {
                            putExtra("next_activity", 0)
                        })
                    } else {
                        startActivity(Intent(this@InfoActivity, LandingActivity::class.java).apply {
                            putExtra("NEXT_SCREEN", 0)
                            putExtra("WITH_MENU", false)
                            putExtra("TORRIREX_LANDING", false)
                        })
                    }
                }
                else -> currentItem += 1
            }
        }

    }
}
