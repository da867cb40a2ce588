/*
 * Builds the MessageSender singleton of repositoryModule from the Koin Android context, the device
 * RemoteApi and the fixed role string "customer".
 */
package app.di2

import repository.remote.api.RemoteApi
import chat.messages.model.MessageSender
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal object CustomerRepositoryFactory : Function2<Scope, DefinitionParameters, MessageSender> {
    override fun invoke(receiver: Scope, parameterHolder: DefinitionParameters): MessageSender {
        val context = receiver.androidContext()
        // Without this qualifier, Koin could not choose between the "device" and "organization"
        // RemoteApi bindings.
        val remoteRepository = receiver.get<RemoteApi>(StringQualifier("device"))
        return MessageSender(context, remoteRepository, "customer")
    }
}
