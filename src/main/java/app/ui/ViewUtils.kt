package app.ui

import android.content.Context
import android.util.Log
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
