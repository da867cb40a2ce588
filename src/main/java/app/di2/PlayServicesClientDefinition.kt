/*
 * Builds a SocketClient by filling a SocketClient.Builder with the Android context, the
 * "organization" OkHttpClient and the enabled and debug flags, then passing that builder to the
 * constructor.
 */
package app.di2

import app.socket.SocketClient
import android.util.Log
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PlayServicesClientDefinition: Function2<Scope, ParametersHolder, SocketClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): SocketClient {
        val context = scope.androidContext()
        val client: OkHttpClient = scope.get(named("organization"))
        val builder = SocketClient.Builder()
        builder.context = context
        builder.client = client
        builder.enabled = true
        // Debug mode follows the same HCLog tag check that HttpClientFactory uses for HTTP
        // logging, read once when this client is built.
        builder.debug = Log.isLoggable("HCLog", Log.DEBUG)
        return SocketClient(builder)
    }
}
