/*
 * Builds an OkHttpClient through HttpClientFactory from the scope's Cache and DomainStorage,
 * adding a SecureHeaderInterceptor built around one more scoped dependency; the AuthInterceptor
 * slot stays null.
 */
package app.di2

import chat.network.auth.SecureHeaderInterceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object AuthenticatedHttpClientDefinition: Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient {
        return HttpClientFactory.createClient(
            scope.get(),
            scope.get(),
            secureHeaderInterceptor = SecureHeaderInterceptor(scope.get())
        )
    }
}
