package app.localization

import android.widget.TextView

val SUPPORTED_LANGUAGES = arrayOf("ru", "en", "jp", "es")
/**
 * Only "jp" is rewritten, to "ja". Other values, including null, pass through.
 */
fun String?.normalizeLocale(): String? =
        if (this == "jp") "ja" else this

/**
 * Each "%@" takes vars in order, so "Hi %@, %@ left" with ("x", 3) gives "Hi x, 3 left". Missing
 * vars leave gaps. One surplus var is appended at the end, and any further ones are dropped.
 */
fun localize(key: String, vars: Array<out Any?> = emptyArray()): String {
    val localization = LocalizationManager.getString(key)
    return if (vars.isEmpty()) localization else buildString {
        localization.split("%@").forEachIndexed { id, symbol ->
            append(symbol)
            vars.getOrNull(id)?.let { append(it) }
        }
    }
}

/** The localized text of this key. */
fun String.localize(): String = localize(this)

fun TextView.setLocalizedText(value: String, vararg vars: Any?) = setText(localize(value, vars))

fun TextView.setLocalizedHint(value: String, vararg vars: Any?) = setHint(localize(value, vars))

/**
 * Keyed by locale key, using "jp" rather than "ja".
 */
val SUBSCRIPTION_URLS = mapOf(
        "en" to "https://service.example/subscription.html",
        "ru" to "https://service-ru.example/podpiska.html",
        "jp" to "https://service.example/jp/subscription.html",
        "it" to "https://service.example/it/subscription.html",
        "es" to "https://service.example/es/subscription.html",
)

/**
 * The localization helpers for callers that name them through one object, and for Java.
 */
object LocaleUtils {

    val SUPPORTED_LANGUAGES get() = app.localization.SUPPORTED_LANGUAGES

    @JvmStatic
    fun localize(key: String): String = app.localization.localize(key)

    @JvmStatic
    fun normalizeLocale(locale: String?): String? = locale.normalizeLocale()

    /** The language code for java.util.Locale: "jp" becomes "ja", and no language gives "en". */
    @JvmStatic
    fun toLanguageCode(language: String?): String = language.normalizeLocale() ?: "en"

    @JvmStatic
    fun getLocaleKey(): String? = LocalizationManager.getLocaleKey()

    @JvmStatic
    fun getLocaleName(): String? = LocalizationManager.getLocaleName()

    @JvmStatic
    fun setLocalizedText(view: TextView, key: String, vararg vars: Any?) = view.setLocalizedText(key, *vars)

    /** setLocalizedText: each "%@" of the text takes the next of vars. */
    @JvmStatic
    fun setFormattedLocalizedText(view: TextView, key: String, vararg vars: Any?) = view.setLocalizedText(key, *vars)
}
