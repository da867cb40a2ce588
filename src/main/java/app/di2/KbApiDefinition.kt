/*
 * Creates the Retrofit ArticleApi on the "organization" OkHttpClient with the shared Gson and a
 * coroutine call adapter; unlike the other API definitions it takes its base URL from
 * AppModules.getKbUrl.
 */
package app.di2

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import repository.remote.api.ArticleApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object KbApiDefinition: Function2<Scope, ParametersHolder, ArticleApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArticleApi {
        val factory: Gson = scope.get()
        val client: OkHttpClient = scope.get(named("organization"))
        // Retrofit's baseUrl throws when a URL with path segments does not end in a slash, so the
        // value from getKbUrl must meet that rule.
        val baseUrl = AppModules.getKbUrl()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(factory))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(client)
            .build()
            .create(ArticleApi::class.java)
    }
}
