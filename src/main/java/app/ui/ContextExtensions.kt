package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.localization.localize
import app.network2.NetworkCheckSource
import coil.Coil
import coil.request.ImageRequest
import com.fenbeno.R
import io.reactivex.FlowableOnSubscribe
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** The color of a color resource. */
@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** The color of a color resource, or null when there is no such resource. */
@ColorInt
fun Context.getColorOrNull(@ColorRes colorRes: Int): Int? =
    try {
        getColorCompat(colorRes)
    } catch (e: Resources.NotFoundException) {
        null
    }

/** Hides the soft keyboard of the window that holds view; for an activity the focused view by default. */
fun Context.hideKeyboard(view: View? = null) {
    val target = view ?: (this as? Activity)?.let { it.currentFocus ?: it.window?.decorView } ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(target.windowToken, 0)
}

/** Focuses the view and shows the soft keyboard for it. */
fun Context.showKeyboard(view: View) {
    view.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** Opens the url in the app that views it, e.g. the browser; a null or blank url, or one no app views, opens nothing. */
fun Context.openUrl(url: String?) {
    if (url.isNullOrBlank()) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

/** Shows the error message as a toast. */
fun Context.showError(message: String) = ViewUtils.showToast(this, message)

/** Shows the message as a toast; without one, the localized "please wait, loading data" text. */
fun Context.showMessage(message: String = localize("audit.please_wait_loading_data")) = ViewUtils.showMessage(this, message)

/** Sets the title in the medium weight of the app's font. */
fun Context.styleTitle(title: TextView?) {
    title?.typeface = ResourcesCompat.getFont(this, R.font.sfp_medium)
}

/**
 * Turns the HTML of the text view's text into clickable links in the app's link color. Text that is
 * already styled is kept as it is.
 */
fun Context.formatHyperlink(textView: TextView) {
    val text = textView.text
    if (text !is Spanned) {
        text.toString().toSpanned(this)?.let { textView.text = it }
    }
    textView.setLinkTextColor(getColorCompat(R.color.colorSplashStatusBar))
    textView.movementMethod = LinkMovementMethod.getInstance()
}

/** Shows the description with its links formatted. */
fun Context.showDescription(textView: TextView) {
    formatHyperlink(textView)
    textView.show()
}

/** Paints the text of the view struck through. */
fun strikeThougheText(textView: TextView) {
    textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/** Puts the fragment in the container in place of the one there, under the tag. */
fun FragmentActivity.replaceFragment(@IdRes containerId: Int, fragment: Fragment, tagFragment: String? = null) {
    supportFragmentManager.beginTransaction().replace(containerId, fragment, tagFragment).commit()
}

/** A white status bar with dark icons. */
fun Activity.setSystemBarDark() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.statusBarColor = Color.WHITE
    }
    ViewUtils.setLightStatusBar(this)
}

/** The screen's title becomes the text of the title view. */
fun Activity.setupTitle(titleView: TextView) {
    title = titleView.text
}

/** Loads the image at url into the view (Coil). */
fun ImageView.loadImage(url: String?) {
    Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(url).target(this).build())
}

/** The owner's view model of the class, from Koin. */
fun <T : ViewModel> ViewModelStoreOwner.resolveViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): T = getViewModel(clazz = clazz, qualifier = qualifier, parameters = parameters)

/** The owner's view model of the class, from Koin. */
fun <T : ViewModel> provideViewModel(
    owner: ViewModelStoreOwner,
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): T = owner.resolveViewModel(clazz, qualifier, parameters)

/** Emits true while the device is online and fails with NoInternetException otherwise. */
fun networkStatus(context: Context): FlowableOnSubscribe<Boolean> = NetworkCheckSource(context)
