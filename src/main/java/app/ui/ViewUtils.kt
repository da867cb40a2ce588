package app.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import okio.BufferedSink
import okio.Sink
import okio.buffer
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Helpers shared by the app's Koin modules, network set-up and screens.
 */
object ViewUtils {

    /** The system property that points the app's server at another base URL (see README). */
    const val SERVER_URL_PROPERTY = "fenbeno.server.url"

    /**
     * Base URL of the app's server for a build flavor: https on the given host, unless the
     * SERVER_URL_PROPERTY setting names another one.
     */
    @JvmStatic
    fun resolveUrl(flavor: String, host: String): String {
        val url = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: "https://$host/"
        Log.d("ViewUtils", "$flavor server: $url")
        return if (url.endsWith("/")) url else "$url/"
    }

    /** Builds a Koin module whose definitions are given as (Scope, DefinitionParameters) functions. */
    fun createModule(block: ModuleBuilder.() -> Unit): Module =
        Module(createAtStart = false, override = false).also { ModuleBuilder(it).block() }

    /** Marks a factory definition as a view model, as Koin's viewModel DSL does. */
    fun bindViewModel(definition: BeanDefinition<*>) = definition.setIsViewModel()

    @JvmStatic
    fun androidContext(scope: Scope): Context = scope.androidContext()

    @JvmStatic
    fun appContext(scope: Scope): Context = scope.androidContext().applicationContext

    @JvmStatic
    fun showError(error: Throwable) {
        Log.e("ViewUtils", error.message, error)
    }

    @JvmStatic
    fun <T : Comparable<T>> compareValues(first: T?, second: T?): Int =
        kotlin.comparisons.compareValues(first, second)

    /** Adds the disposable to the composite, which disposes it with the rest. */
    @JvmStatic
    fun addTo(disposable: Disposable, disposables: CompositeDisposable): Disposable = disposable.addTo(disposables)

    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View, durationMls: Long = DEFAULT_FADE_DURATION, delay: Long = 0L) = view.fadeIn(durationMls, delay)

    @JvmStatic
    @JvmOverloads
    fun fadeOut(view: View, durationMls: Long = DEFAULT_FADE_DURATION, translation: Float = 0f, onEnd: (() -> Unit)? = null) =
        view.fadeOut(durationMls, translation, onEnd)

    /** fadeIn after delay. */
    @JvmStatic
    fun animateIn(view: View, durationMls: Long, delay: Long) = view.fadeIn(durationMls, delay)

    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun setGone(view: View) = view.hide()

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    fun setIconVisible(view: View, visible: Boolean) = view.setVisible(visible)

    /** Shown at the width its content needs, or GONE; the state a width animation would end in. */
    @JvmStatic
    fun setItemVisibility(view: View, expanded: Boolean) {
        if (expanded) view.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        view.setVisible(expanded)
    }

    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) = context.hideKeyboard(view)

    /** Shows the message as a short toast. */
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun toast(context: Context, message: String) = showToast(context, message)

    @JvmStatic
    fun showMessage(context: Context, message: String) = showToast(context, message)

    @JvmStatic
    fun openUrl(context: Context, url: String?) = context.openUrl(url)

    /** The color of a color resource; the context must be there. */
    @JvmStatic
    @ColorInt
    fun getColor(context: Context?, @ColorRes colorRes: Int): Int = requireNotNull(context).getColorCompat(colorRes)

    @JvmStatic
    @ColorInt
    fun getColorCompat(view: View, @ColorRes colorRes: Int): Int = view.getColor(colorRes)

    @JvmStatic
    @ColorInt
    fun resolveColor(context: Context, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)

    @JvmStatic
    @ColorInt
    fun getThemeColor(view: View, @ColorRes colorRes: Int): Int = view.getColor(colorRes)

    /** Dark status bar icons, for a light status bar color (API 23 and up). */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /** See bindToolbarAlpha: the scroll progress of scrollView measured against view. */
    @JvmStatic
    fun setOnScrollFractionListener(scrollView: View, view: View?, onProgress: (Float) -> Unit) =
        scrollView.bindToolbarAlpha(view, onProgress)

    @JvmStatic
    @JvmOverloads
    fun addDivider(recyclerView: RecyclerView, @DrawableRes divId: Int, startInset: Int = 0, endInset: Int = 0) =
        recyclerView.addDivider(divId, startInset, endInset)

    /** See disallowParentTouchEvent. */
    @JvmStatic
    fun handleNestedScroll(view: View, target: View, disallow: Boolean) = view.disallowParentTouchEvent(target, disallow)

    /** Clicks the view as a tap would. */
    @JvmStatic
    fun performClick(context: Context, view: View): Boolean = view.performClick()

    @JvmStatic
    fun <T> toMutableList(vararg items: T): MutableList<T> = mutableListOf(*items)

    /** A sink that buffers its writes to the given one. */
    @JvmStatic
    fun buffer(sink: Sink): BufferedSink = sink.buffer()

    class ModuleBuilder(val module: Module) {
        inline fun <reified T> single(
            qualifier: Qualifier? = null,
            noinline definition: Function2<Scope, DefinitionParameters, Any?>
        ): BeanDefinition<T> = module.single(qualifier) { definition(this, it) as T }

        inline fun <reified T> factory(
            qualifier: Qualifier? = null,
            noinline definition: Function2<Scope, DefinitionParameters, Any?>
        ): BeanDefinition<T> = module.factory(qualifier) { definition(this, it) as T }
    }
}
