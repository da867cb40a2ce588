/*
 * Builds the Gson instance used by the Retrofit API definitions, with custom deserializers for
 * TimeData and NMessage, a lowercase enum adapter factory and field names left as declared.
 */
package app.di2

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.repository.remote.deserializers.NMessageItemDeserializer
import com.synevik.library.repository.remote.deserializers.TimeDataDeserializer
import com.synevik.library.utils.gson.LowercaseEnumTypeAdapterFactory
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object GsonProvider: Function2<Scope, ParametersHolder, Gson> {
    override fun invoke(scope: Scope, params: ParametersHolder): Gson {
        return GsonBuilder().apply {
            registerTypeAdapter(TimeData::class.java, TimeDataDeserializer())
            // registerTypeAdapter matches the exact NMessage class, so values declared as a
            // subclass or another type do not go through this deserializer.
            registerTypeAdapter(NMessage::class.java, NMessageItemDeserializer())
            registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
            // IDENTITY keeps names unchanged, so JSON keys must match Kotlin property names
            // exactly unless a field is annotated otherwise.
            setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        }.create()
    }
}
