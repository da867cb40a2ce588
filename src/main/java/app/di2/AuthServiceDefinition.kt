/*
 * Builds the AuthInterceptor from the AuthApi resolved under the "auth" qualifier plus three more
 * dependencies, each resolved from the scope by its constructor parameter type, in constructor
 * order.
 */
package app.di2

import chat.network.auth.AuthInterceptor
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import repository.remote.api.AuthApi

object AuthServiceDefinition: Function2<Scope, ParametersHolder, AuthInterceptor> {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthInterceptor {
        return AuthInterceptor(
            scope.get<AuthApi>(named("auth")),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
