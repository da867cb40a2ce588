/*
 * Creates the Retrofit AuthApi from the shared Gson, the OkHttpClient registered under the "auth"
 * qualifier and the base URL from AppModules, adding Gson conversion and a coroutine call adapter.
 */
package app.di2

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import repository.remote.api.AuthApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AuthApiDefinition: Function2<Scope, ParametersHolder, AuthApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthApi {
        val factory: Gson = scope.get()
        // The "auth" client is asked for here, not the "organization" or "device" one, so calls
        // made through this API pass only the interceptors that the "auth" client carries.
        val client: OkHttpClient = scope.get(named("auth"))
        val baseUrl = AppModules.getBaseUrl()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(factory))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(client)
            .build()
            .create(AuthApi::class.java)
    }
}
