/*
 * Assembles the ChatRepository by resolving all nine of its collaborators from the Koin scope. The
 * collaborators include storage for domain, token, session, options and chat settings, plus
 * remote, socket, chat state and message sending. It requests interface types only, so each one
 * must resolve to a single unqualified definition.
 */
package app.di2

import app.chat.repository.ChatRepository
import app.remote.RemoteRepository
import chat.messages.model.MessageSender
import app.socket.events.SocketRepository
import repository.tasks.state.ChatState
import app.domain.DomainStorage
import app.options.AppOptionsStorage
import app.options.ChatSettings
import app.session.SessionStorage
import app.token.TokenStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SdkComponentsFactory : Function2<Scope, DefinitionParameters, ChatRepository> {
    override fun invoke(
        `$this$single`: Scope,
        it: DefinitionParameters
    ): ChatRepository {
        // Named arguments map each type to its parameter. For example, TokenStorage goes to
        // secureRepository and ChatState goes to memoryRepository. Every get call throws if its
        // type has no definition, and then the repository is not created.
        return ChatRepository(
            domainRepository = `$this$single`.get(DomainStorage::class, null, null),
            remoteRepository = `$this$single`.get(RemoteRepository::class, null, null),
            secureRepository = `$this$single`.get(TokenStorage::class, null, null),
            customerRepository = `$this$single`.get(SessionStorage::class, null, null),
            settingsRepository = `$this$single`.get(AppOptionsStorage::class, null, null),
            advancedSettingsRepository = `$this$single`.get(ChatSettings::class, null, null),
            socketRepository = `$this$single`.get(SocketRepository::class, null, null),
            memoryRepository = `$this$single`.get(ChatState::class, null, null),
            messagesSender = `$this$single`.get(MessageSender::class, null, null)
        )
    }
}
