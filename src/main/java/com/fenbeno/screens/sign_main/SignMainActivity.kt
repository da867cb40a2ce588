/*
 * Entry screen that offers account creation or log in. setupData draws the upper-cased title with
 * its last three characters tinted. It sends create_account to DomainScanningActivity and log_in
 * to SignInActivity. Any value from the view model's resultLiveData also opens
 * DomainScanningActivity.
 */
package com.fenbeno.screens.sign_main

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.model.UserSite
import app.localization.setLocalizedText as localize
import app.auth.login.LoginViewModel
import app.base.BaseActivity
import app.base.BillingViewModel
import com.fenbeno.R
import com.fenbeno.screens.scanning.DomainScanningActivity
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignMainActivity : BaseActivity(R.layout.activity_sign_main) {

    private val viewModel: LoginViewModel by viewModel()

    override fun getViewModel(): BillingViewModel = viewModel

    override fun getPrimaryColor() = android.R.color.white

    /**
     * Rebuilt with fresh view lookups on each call, and it includes both buttons that start
     * navigation.
     */
    override fun getDisableableViews(): List<View> = listOf(
        findViewById<AppCompatButton>(R.id.create_account), findViewById<AppCompatButton>(R.id.log_in)
    )

    override fun setupViews() {
        findViewById<AppCompatTextView>(R.id.logo_subtitle).localize("pretrial.improve_your_website_ranking")
        findViewById<AppCompatButton>(R.id.create_account).localize("pretrial.create_account")
        findViewById<AppCompatButton>(R.id.log_in).localize("pretrial.log_in")
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.resultLiveData.observe(this) { openDomainScanningWithSite(it) }
    }

    override fun setupData() {
        // Upper-cased with the device's default locale. The span below needs the title to have at
        // least three characters, or its start index goes negative.
        val title = "Sample Tracker Max".uppercase(Locale.getDefault())
        val spanTitle = SpannableString(title)
        // Highlights the last three letters of the title
        spanTitle.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.waveColorStart)),
            spanTitle.length - 3,
            spanTitle.length,
            Spanned.SPAN_INTERMEDIATE
        )
        findViewById<TextView>(R.id.logo_title).text = spanTitle
        findViewById<AppCompatButton>(R.id.create_account).setOnClickListener {
            openDomainScanning()
        }
        findViewById<AppCompatButton>(R.id.log_in).setOnClickListener {
            openSignIn()
        }
    }

    /**
     * No flags are set, so SignInActivity opens above this screen and pressing back returns here.
     */
    private fun openSignIn() {
        startActivity(Intent(this, SignInActivity::class.java))
    }

    private fun openDomainScanning() {
        openDomainScanningWithSite(null)
    }

    /**
     * Reached both from the create_account click, with null, and from resultLiveData emissions.
     */
    private fun openDomainScanningWithSite(site: UserSite?) {
        val intent = Intent(this, DomainScanningActivity::class.java)
        startActivity(intent)
    }

    companion object
}
