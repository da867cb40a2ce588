/*
 * Screen with a localized phone field under a toolbar: home goes back and done has an empty
 * handler, so nothing typed here is read or saved.
 */
package com.fenbeno.screens.settings.phone

import app.base.BaseActivity
import app.localization.localize
import app.localization.setLocalizedText
import com.fenbeno.R
import kotlinx.android.synthetic.main.activity_profile_phone.*

class PhoneActivity : BaseActivity(R.layout.activity_profile_phone) {

    override fun setupData() {
        home.setOnClickListener { onBackPressed() }
        // The done button has no action on this screen
        done.setOnClickListener { }
    }

    override fun setupViews() {
        toolbar_title.setLocalizedText("settings.edit_profile.phone")
        phone.hint = localize("settings.edit_profile.phone")
        done.setLocalizedText("done")
    }

    override fun getPrimaryColor() = android.R.color.white

}
