package app.di2

import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object HttpClientDefinition: Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient {
        // Adds the auth interceptor only; no secure-header interceptor is attached to this client.
        return HttpClientFactory.createClient(
            scope.get(),
            scope.get(),
            authInterceptor = scope.get()
        )
    }
}
