package com.synevik.library.utils.extensions

import android.view.View
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.fadeIn as fadeInView

/** Makes the view visible (VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Takes the view out of the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Shows the view by raising its alpha to 1 over duration ms. */
fun View.fadeIn(duration: Long = 300L) = fadeInView(duration)

/**
 * Puts fragment into container under tag, with the given enter and exit animations, and records
 * the change on the back stack under the same tag, so back returns to the fragment before it.
 */
fun FragmentManager.replaceFragment(
    @IdRes container: Int,
    fragment: Fragment,
    tag: String,
    @AnimRes enter: Int = 0,
    @AnimRes exit: Int = 0
) {
    beginTransaction()
        .setCustomAnimations(enter, exit, enter, exit)
        .replace(container, fragment, tag)
        .addToBackStack(tag)
        .commit()
}
