/*
 * When run, removes any still-pending posts of itself from the activity's handler.
 */
package com.fenbeno.screens.settings

class TapCountResetter(val activity: SettingsActivity) : Runnable {
    override fun run() {
        activity.handler.removeCallbacks(this)
    }
}
