/*
 * Builds an OkHttpClient through HttpClientFactory with only the scope's Cache and DomainStorage,
 * leaving both optional interceptors null so neither a secure header nor auth is added.
 */
package app.di2

import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object PlainHttpClientDefinition: Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient {
        return HttpClientFactory.createClient(
            scope.get(),
            scope.get()
        )
    }
}
