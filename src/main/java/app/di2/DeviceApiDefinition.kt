/*
 * Creates a Retrofit RemoteApi on the OkHttpClient registered under the "device" qualifier, using
 * the shared Gson for conversion, a coroutine call adapter and the base URL from AppModules.
 */
package app.di2

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import repository.remote.api.RemoteApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DeviceApiDefinition: Function2<Scope, ParametersHolder, RemoteApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): RemoteApi {
        val factory: Gson = scope.get()
        // The "device" qualifier is what separates this instance from OrganizationApiDefinition,
        // which builds the same RemoteApi type on the "organization" client;
        // ApiRepositoriesDefinition asks for a "device"-qualified instance.
        val client: OkHttpClient = scope.get(named("device"))
        val baseUrl = AppModules.getBaseUrl()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(factory))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(client)
            .build()
            .create(RemoteApi::class.java)
    }
}
