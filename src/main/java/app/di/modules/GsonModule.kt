/*
 * Builds the one Gson configuration the Koin graph uses, which turns on lenient parsing, adds
 * custom deserializers for Prop, UrlList and UserSite, and sets IDENTITY naming so JSON keys must
 * match field names exactly.
 */
package app.di.modules

import app.audit.Prop
import app.audit.UrlList
import app.model.UserSite
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.fenbeno.repository.deserializers.PropDeserializer
import com.fenbeno.repository.deserializers.UrlsDeserializer
import com.fenbeno.repository.deserializers.UserSiteDeserializer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GsonModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any {
        // Lenient mode accepts loosely formed JSON, such as unquoted names. Each
        // registerTypeAdapter call replaces reflective parsing only for that exact class and not
        // for its subclasses.
        return GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Prop::class.java, PropDeserializer())
            .registerTypeAdapter(UrlList::class.java, UrlsDeserializer())
            .registerTypeAdapter(UserSite::class.java, UserSiteDeserializer())
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .create()
    }
}
