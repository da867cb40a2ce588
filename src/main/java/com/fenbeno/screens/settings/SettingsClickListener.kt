/*
 * Dispatches a settings screen tap by its numeric type, casting target to SettingsActivity and
 * calling its companion functions or changing its state. Any type outside 0 to 7 throws, and a
 * target of another class throws ClassCastException.
 */
package com.fenbeno.screens.settings

import android.view.View
import android.widget.LinearLayout
import app.res.ViewIds
import app.localization.LocaleUtils
import app.localization.SUBSCRIPTION_URLS
import app.ui.ViewUtils.openUrl
import app.ui.fadeIn as reveal

class SettingsClickListener(val type: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> (target as SettingsActivity).apply { SettingsActivity.viewModelOf(this).loadUserInfo() }
            1 -> SettingsActivity.openAdvancedSettings(target as SettingsActivity)
            2 -> SettingsActivity.onToolbarRefresh(target as SettingsActivity)
            3 -> SettingsActivity.openLanguages(target as SettingsActivity)
            4 -> SettingsActivity.openWebsite(target as SettingsActivity)
            5 -> SettingsActivity.openProfile(target as SettingsActivity)
            // Picks the subscription page for the current locale key, falling back to a fixed page
            // when the map has no entry.
            6 -> openUrl(
                target as SettingsActivity,
                SUBSCRIPTION_URLS[LocaleUtils.getLocaleKey()] ?: "https://plans.example/subscription.html"
            )
            7 -> (target as SettingsActivity).apply {
                // After a long press on the avatar, repeated taps on it reveal the advanced settings
                if (avatarLongPressed) {
                    // Trace after a long press: taps one to five raise the count from 0 to 5, each
                    // cancelling and reposting resetTapsTask for 2000 ms. The sixth tap reveals
                    // the advanced container and clears both the count and the flag.
                    if (avatarTapCount >= 5) {
                        findCachedView<LinearLayout>(ViewIds.advanced_container)
                            .reveal()
                        avatarTapCount = 0
                        avatarLongPressed = false
                    } else {
                        avatarTapCount++
                        handler.removeCallbacks(resetTapsTask)
                        handler.postDelayed(resetTapsTask, 2000)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
