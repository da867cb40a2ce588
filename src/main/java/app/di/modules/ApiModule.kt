/*
 * Builds the ApiRepository for a Koin definition from two Api instances, resolved under the
 * qualifiers "api" and "localization", and passes them as the online and locale APIs.
 */
package app.di.modules

import app.ui.ApiRepository
import com.fenbeno.repository.remote.Api
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ApiModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any {
        val api = scope.get<Api>(named("api"))
        val localization = scope.get<Api>(named("localization"))
        return ApiRepository(onlineApi = api, localeApi = localization)
    }
}
